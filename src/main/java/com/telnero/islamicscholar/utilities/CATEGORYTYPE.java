/*
 * Two category kinds, BOOK and PAMPHLETS; values() returns them in that order.
 */
package com.telnero.islamicscholar.utilities;

public enum CATEGORYTYPE {
    BOOK,PAMPHLETS
}
