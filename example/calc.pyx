print(total)
cdef int total = 0
