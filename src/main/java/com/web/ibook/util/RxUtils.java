package com.web.ibook.util;

import io.c.f_2;
import io.c.i_2;

public class RxUtils {

    /**
     * Two overloads apply the same pair of calls to each stream type.
     */
    public static <T> io.c.q<T> applySchedulers(io.c.m<T> observable) {
        return observable.b(io.c.h.a_2.a()).a(io.c.a.b.a_2.a());
    }

    public static <T> i_2<T> applySchedulers(f_2<T> single) {
        return single.b(io.c.h.a_2.a()).a(io.c.a.b.a_2.a());
    }
}
