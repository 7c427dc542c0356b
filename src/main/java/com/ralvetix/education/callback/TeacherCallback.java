/*
 * Four separate load results, for teachers, orgs, courses and products, which share one failure
 * method.
 */
package com.ralvetix.education.callback;

public interface TeacherCallback {

    void onTeachersLoaded(String result);
    void onOrgsLoaded(String result);
    void onCoursesLoaded(String result);
    void onProductsLoaded(String result);
    void onHomeListFailure(String errorMsg);

}
