/*
 * Pairs a trade date with a rate, both kept as text.
 */
package com.ralvetix.education.entities;

public class CompositeIndexBean {

    private String tradeDate;
    private String rate;
}
