// Stand-in for the LitePal 1.6 library (not served by any registry), written for this project's build and tests.
package org.litepal.crud;

import java.util.List;

/** What DataSupport.where returns: a SQL condition with ? placeholders and its arguments. */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model's table matching the condition, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Store.query(modelClass, Store.selection(conditions), Store.args(conditions));
    }
}
