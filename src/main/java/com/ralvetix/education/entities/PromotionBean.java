package com.ralvetix.education.entities;

/**
 * A promotional course row. Nothing reads any field yet.
 */
public class PromotionBean {
}
