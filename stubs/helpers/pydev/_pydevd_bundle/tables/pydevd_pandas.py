# Stand-in of the host's table helper for pandas data frames (the host's helpers cannot be had here):
# the functions the table commands call, each returning text.


def get_type(table):
    return str(type(table))


def get_info(table):
    lines = [get_type(table), "rows: %d" % table.shape[0], "columns: %d" % table.shape[1]]
    lines += ["%s %s" % (name, dtype) for name, dtype in table.dtypes.items()]
    return "\n".join(lines)


def get_slice_html(table, start, end):
    return table.iloc[start:end].to_html(notebook=True, max_cols=None)


def get_describe(table):
    return table.describe().to_string()


def get_visualization_data(table):
    return table.to_json(orient="columns")
