/*
 * Renders each entry as "Name: value\r\n" in HashMap iteration order, so {"Referer":"x"} becomes
 * "Referer: x\r\n".
 */
package com.telratro.vihosts.models;

public class Viheaders extends StringMap {

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String key : keySet()) {
            builder.append(key);
            builder.append(": ");
            builder.append(get(key));
            builder.append("\r\n");
        }
        return builder.toString();
    }

}
