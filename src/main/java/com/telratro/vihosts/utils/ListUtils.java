package com.telratro.vihosts.utils;

import android.support.annotation.Nullable;

import java.util.List;

public class ListUtils {

    public static void throwIfEmpty(@Nullable List<?> list) throws Exception {
        if (list == null || list.isEmpty()) {
            throw new Exception("List is empty");
        }
    }
}
