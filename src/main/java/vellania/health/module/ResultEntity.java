/*
 * Holds a submission's state and the id of the new record, as strings.
 */
package vellania.health.module;

/**
 * 提交结果：state，以及新记录（评论）的 id
 */
public class ResultEntity {
    private String state;
    private String id;

    public String getState() {
        return state;
    }

    public String getId() {
        return id;
    }
}
