/*
 * Bundles two lists, ReportSpiderBean entries under report and ReportLessonBean entries under
 * curriculum, each stored and returned by reference without copying.
 */
package com.ralvetix.education.entities;

import java.util.List;

public class ReportStudyBean {
    private List<ReportSpiderBean> report;
    private List<ReportLessonBean> curriculum;

    public List<ReportSpiderBean> getReport() {
        return report;
    }

    public void setReport(List<ReportSpiderBean> report) {
        this.report = report;
    }

    public List<ReportLessonBean> getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(List<ReportLessonBean> curriculum) {
        this.curriculum = curriculum;
    }

}
