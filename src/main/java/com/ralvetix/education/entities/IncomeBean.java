/*
 * Pairs a numeric value with a trade date held as text.
 */
package com.ralvetix.education.entities;

public class IncomeBean {

    private double value;
    private String tradeDate;

}
