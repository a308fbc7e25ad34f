/*
 * Stand-in for MaterialStyledDialogs' Duration (the library is not served here).
 */
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    SLOW
}
