/*
 * Data model for the help-question response. It holds a list of Problem entries, each with an id,
 * a title, the answer text and a check flag, all read and written through plain getters and
 * setters.
 */
package com.vellarex.busintelligentonline.functional.other.help;

import java.util.ArrayList;

public class HelperInfoBean {
    /**
     * Stays null until it is set; HelperPresenter passes whatever this holds straight to the view.
     */
    private ArrayList<Problem> problems;

    public ArrayList<Problem> getProblems() {
        return problems;
    }

    public void setProblems(ArrayList<Problem> problems) {
        this.problems = problems;
    }



    /**
     * This is a non-static inner class, so creating one with new needs an enclosing HelperInfoBean
     * instance.
     */
    public class Problem{
        private boolean check;
        private String problemId;
        /**
         * The adapter shows this title on the list button and as the detail screen's subtitle.
         */
        private String commTitle;
        /**
         * The answer text shown in the body of HelperDetailsFragment.
         */
        private String commProblem;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getProblemId() {
            return problemId;
        }

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public String getCommTitle() {
            return commTitle;
        }

        public void setCommTitle(String commTitle) {
            this.commTitle = commTitle;
        }

        public String getCommProblem() {
            return commProblem;
        }

        public void setCommProblem(String commProblem) {
            this.commProblem = commProblem;
        }


    }
}
