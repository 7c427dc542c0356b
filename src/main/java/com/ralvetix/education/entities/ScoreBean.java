/*
 * Holds one line of the account score log: the operation name, its creation time as text, the
 * is_jia flag and the score amount.
 */
package com.ralvetix.education.entities;

/**
 * One score record of the account log.
 */
public class ScoreBean {

    private String operation_name;
    private String create_time;
    /**
     * 1 means the score was added; any other value means it was taken.
     */
    private int is_jia;
    private String score;

    public String getOperation_name() {
        return operation_name;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Only the value 1 counts as added; 0, 2 or any other number counts as taken.
     */
    public int getIs_jia() {
        return is_jia;
    }

    public void setIs_jia(int is_jia) {
        this.is_jia = is_jia;
    }

    public String getScore() {
        return score;
    }

    /**
     * The amount is kept as text and has no direction of its own; is_jia decides whether it is
     * shown as added or taken.
     */
    public void setScore(String score) {
        this.score = score;
    }

}
