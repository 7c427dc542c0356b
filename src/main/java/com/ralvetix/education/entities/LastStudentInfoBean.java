package com.ralvetix.education.entities;

/**
 * The student used for the previous order: the same fields as any student.
 */
public class LastStudentInfoBean extends StudentBean {
}
