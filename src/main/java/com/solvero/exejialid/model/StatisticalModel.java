/*
 * Holds a reply of status, message and one DataBean that groups seven sections: classX prices,
 * exercise Strings, a schedule list, student counts, the yuekao and yueke day lists, and a share
 * list. Each section is its own static nested class with only getters and setters, and the rows of
 * the schedule, yuekao, yueke and share lists each carry a day String beside their numbers. Gson's
 * @SerializedName links the JSON key "class" to the field classX, since class is a reserved word
 * in Java. Under Gson's default naming, every other field name must match its JSON key exactly.
 * Nothing computes totals or checks that the day lists line up.
 */
package com.solvero.exejialid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatisticalModel {

    private DataBean data;
    private String msg;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    public static class DataBean {

        /**
         * Gson reads and writes this field under the key class, so renaming classX in Java does
         * not change the JSON. Removing the annotation would make Gson look for a classX key
         * instead and leave the field null.
         */
        @SerializedName("class")
        private ClassBean classX;
        private ExerciseBean exercise;
        private ScheduleBean schedule;
        private StudentBean student;
        private YuekaoBean yuekao;
        private YuekeBean yueke;
        /**
         * share sits directly on DataBean as a List, while the other list sections are wrapped in
         * their own bean. So share is reached as getShare(), and the schedule list as
         * getSchedule().getScheduleList(), and null can occur at either level.
         */
        private List<ShareBean> share;

        public List<ShareBean> getShare() {
            return share;
        }

        public void setShare(List<ShareBean> share) {
            this.share = share;
        }

        public ScheduleBean getSchedule() {
            return schedule;
        }

        public void setSchedule(ScheduleBean schedule) {
            this.schedule = schedule;
        }

        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public YuekeBean getYueke() {
            return yueke;
        }

        public void setYueke(YuekeBean yueke) {
            this.yueke = yueke;
        }

        public ExerciseBean getExercise() {
            return exercise;
        }

        public void setExercise(ExerciseBean exercise) {
            this.exercise = exercise;
        }

        public ClassBean getClassX() {
            return classX;
        }

        public void setClassX(ClassBean classX) {
            this.classX = classX;
        }

        public YuekaoBean getYuekao() {
            return yuekao;
        }

        public void setYuekao(YuekaoBean yuekao) {
            this.yuekao = yuekao;
        }




        public static class ClassBean {


            /**
             * Null until set, like every list in this model.
             */
            private List<SchoolClassListBean> schoolClassList;

            public List<SchoolClassListBean> getSchoolClassList() {
                return schoolClassList;
            }

            public void setSchoolClassList(List<SchoolClassListBean> schoolClassList) {
                this.schoolClassList = schoolClassList;
            }

            public static class SchoolClassListBean {

                private String className;
                /**
                 * A whole int, so Gson fails on a fractional value such as 12.5 for this field
                 * instead of rounding it.
                 */
                private int salePrice;

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }

                public int getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(int salePrice) {
                    this.salePrice = salePrice;
                }
            }
        }

        public static class ExerciseBean {


            /**
             * Kept as Strings rather than numbers, so a caller must parse them and handle null.
             */
            private String kmFourPass;
            private String kmOnePass;

            public String getKmFourPass() {
                return kmFourPass;
            }

            public void setKmFourPass(String kmFourPass) {
                this.kmFourPass = kmFourPass;
            }

            public String getKmOnePass() {
                return kmOnePass;
            }

            public void setKmOnePass(String kmOnePass) {
                this.kmOnePass = kmOnePass;
            }
        }

        public static class ScheduleBean {


            private List<ScheduleListBean> scheduleList;

            public List<ScheduleListBean> getScheduleList() {
                return scheduleList;
            }

            public void setScheduleList(List<ScheduleListBean> scheduleList) {
                this.scheduleList = scheduleList;
            }

            public static class ScheduleListBean {

                private String day;
                /**
                 * float here, while YueKaoListBean and YueKeListBean use int for number, so the
                 * three day lists do not share a value type. A value such as 2.5 fits only this
                 * one.
                 */
                private float number;

                public float getNumber() {
                    return number;
                }

                public void setNumber(float number) {
                    this.number = number;
                }

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }
            }
        }

        public static class StudentBean {


            /**
             * Nine int counts: all, todayAdd and yesterdayAdd, each with an Online and an Outline
             * variant. Nothing checks that the parts add up, so allNumOnline 7 and allNumOutline 3
             * with allNum 12 are stored as given, and every unset count reads 0.
             */
            private int allNum;
            private int allNumOnline;
            private int allNumOutline;
            private int todayAddNum;
            private int todayAddNumOnline;
            private int todayAddNumOutline;
            private int yesterdayAddNum;
            private int yesterdayAddNumOnline;
            private int yesterdayAddNumOutline;

            public int getYesterdayAddNum() {
                return yesterdayAddNum;
            }

            public void setYesterdayAddNum(int yesterdayAddNum) {
                this.yesterdayAddNum = yesterdayAddNum;
            }

            public int getTodayAddNum() {
                return todayAddNum;
            }

            public void setTodayAddNum(int todayAddNum) {
                this.todayAddNum = todayAddNum;
            }

            public int getTodayAddNumOnline() {
                return todayAddNumOnline;
            }

            public void setTodayAddNumOnline(int todayAddNumOnline) {
                this.todayAddNumOnline = todayAddNumOnline;
            }



            public int getYesterdayAddNumOutline() {
                return yesterdayAddNumOutline;
            }

            public void setYesterdayAddNumOutline(int yesterdayAddNumOutline) {
                this.yesterdayAddNumOutline = yesterdayAddNumOutline;
            }

            public int getYesterdayAddNumOnline() {
                return yesterdayAddNumOnline;
            }

            public void setYesterdayAddNumOnline(int yesterdayAddNumOnline) {
                this.yesterdayAddNumOnline = yesterdayAddNumOnline;
            }


            public int getAllNumOutline() {
                return allNumOutline;
            }

            public void setAllNumOutline(int allNumOutline) {
                this.allNumOutline = allNumOutline;
            }

            public int getAllNum() {
                return allNum;
            }

            public void setAllNum(int allNum) {
                this.allNum = allNum;
            }

            public int getAllNumOnline() {
                return allNumOnline;
            }

            public void setAllNumOnline(int allNumOnline) {
                this.allNumOnline = allNumOnline;
            }

            public int getTodayAddNumOutline() {
                return todayAddNumOutline;
            }

            public void setTodayAddNumOutline(int todayAddNumOutline) {
                this.todayAddNumOutline = todayAddNumOutline;
            }
        }

        public static class YuekaoBean {
            /**
             * Null until set, so callers must check it before looping.
             */
            private List<YueKaoListBean> yueKaoList;

            public List<YueKaoListBean> getYueKaoList() {
                return yueKaoList;
            }

            public void setYueKaoList(List<YueKaoListBean> yueKaoList) {
                this.yueKaoList = yueKaoList;
            }

            public static class YueKaoListBean {

                /**
                 * int, unlike the float number in ScheduleListBean; an unset row reads 0.
                 */
                private int number;
                private String day;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }
            }
        }

        public static class YuekeBean {
            private List<YueKeListBean> yueKeList;

            public List<YueKeListBean> getYueKeList() {
                return yueKeList;
            }

            public void setYueKeList(List<YueKeListBean> yueKeList) {
                this.yueKeList = yueKeList;
            }

            public static class YueKeListBean {

                /**
                 * Four separate counts per day, none derived from the others. For example, number
                 * 5 with orderNumber 8 and cancelNumber 3 is stored unchanged, with no check that
                 * they agree.
                 */
                private int cancelNumber;
                private String day;
                private int number;
                private int orderNumber;

                public int getCancelNumber() {
                    return cancelNumber;
                }

                public void setCancelNumber(int cancelNumber) {
                    this.cancelNumber = cancelNumber;
                }

                public int getOrderNumber() {
                    return orderNumber;
                }

                public void setOrderNumber(int orderNumber) {
                    this.orderNumber = orderNumber;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getDay() {
                    return day;
                }

                public void setDay(String day) {
                    this.day = day;
                }
            }
        }

        public static class ShareBean {

            /**
             * All four fields are Strings, including share_num and visit_num, so those counts
             * arrive unparsed. day and day_display are two separate Strings with no link kept
             * between them.
             */
            private String day;
            private String day_display;
            private String share_num;
            private String visit_num;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getDay_display() {
                return day_display;
            }

            public void setDay_display(String day_display) {
                this.day_display = day_display;
            }

            public String getShare_num() {
                return share_num;
            }

            public void setShare_num(String share_num) {
                this.share_num = share_num;
            }

            public String getVisit_num() {
                return visit_num;
            }

            public void setVisit_num(String visit_num) {
                this.visit_num = visit_num;
            }
        }
    }
}
