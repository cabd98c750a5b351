# Stand-in of the host's table helper for numpy arrays (the host's helpers cannot be had here): the
# functions the table commands call, each returning text.
import numpy as np


def get_type(table):
    return str(type(table))


def _two_dimensional(table):
    return table.reshape(-1, 1) if table.ndim == 1 else table


def get_info(table):
    table = _two_dimensional(table)
    rows, columns = table.shape[0], table.shape[1]
    lines = [get_type(table), "rows: %d" % rows, "columns: %d" % columns]
    lines += ["%d %s" % (i, table.dtype) for i in range(columns)]
    return "\n".join(lines)


def get_slice_html(table, start, end):
    table = _two_dimensional(table)
    head = "".join("<th>%d</th>" % i for i in range(table.shape[1]))
    rows = "".join("<tr><th>%d</th>%s</tr>" % (start + i, "".join("<td>%s</td>" % v for v in row))
                   for i, row in enumerate(table[start:end]))
    return "<table><thead><tr><th></th>%s</tr></thead><tbody>%s</tbody></table>" % (head, rows)


def get_describe(table):
    table = _two_dimensional(table)
    return "\n".join("%d count=%d min=%s max=%s mean=%s" % (i, table.shape[0], col.min(), col.max(), col.mean())
                     for i, col in enumerate(table.T)) if np.issubdtype(table.dtype, np.number) else ""


def get_visualization_data(table):
    table = _two_dimensional(table)
    return "\n".join("%d %s" % (i, ",".join(str(v) for v in col)) for i, col in enumerate(table.T))
