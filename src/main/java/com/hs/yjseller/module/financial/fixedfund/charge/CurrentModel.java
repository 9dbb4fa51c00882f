/*
 * Package-private enum with exactly two constants, BANK_LIST and UNKNOWN.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

enum CurrentModel {

    BANK_LIST,
    UNKNOWN
}
