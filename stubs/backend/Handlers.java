// Backend stand-in for the school's server: the form-encoded endpoints the app calls. Each reply is
// computed from the seed data and the request's fields, in the JSON shape the app's model beans read.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;

class Handlers {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DASHED = DateTimeFormatter.ISO_LOCAL_DATE;

    /** A request the stand-in refuses: answered as {"status":1,"msg":...}. */
    static class Bad extends RuntimeException {
        Bad(String msg) {
            super(msg);
        }
    }

    /** Form fields of one request, the server's own base url (http://host:port/xc/), the token and the school_id header sent. */
    static class Req {
        final Map<String, String> f;
        final String base;
        final String token;
        final String school;

        Req(Map<String, String> f, String base, String token, String school) {
            this.f = f;
            this.base = base;
            this.token = token;
            this.school = school;
        }

        String s(String k) {
            String v = f.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        Integer i(String k) {
            String v = s(k);
            if (v == null) return null;
            try {
                return Integer.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Bad("参数 " + k + " 格式错误：" + v);
            }
        }

        int i(String k, int def) {
            Integer v = i(k);
            return v == null ? def : v;
        }

        /** The date parts (year[, month[, day]]) of yyyy, yyyyMM, yyyyMMdd, yyyy-MM, yyyy-MM-dd[ HH:mm:ss]. */
        int[] parts(String k) {
            String v = s(k);
            if (v == null) return null;
            String[] p;
            if (v.matches("\\d+")) {
                if (v.length() != 4 && v.length() != 6 && v.length() != 8) throw new Bad("日期格式错误：" + v);
                p = new String[v.length() / 2 - 1];
                p[0] = v.substring(0, 4);
                for (int j = 1; j < p.length; j++) p[j] = v.substring(2 + 2 * j, 4 + 2 * j);
            } else {
                p = v.split("\\s+")[0].split("[^0-9]+");
            }
            if (p.length == 0 || p[0].length() != 4) throw new Bad("日期格式错误：" + v);
            int[] out = new int[Math.min(p.length, 3)];
            for (int j = 0; j < out.length; j++) out[j] = Integer.parseInt(p[j]);
            if (out.length > 1 && (out[1] < 1 || out[1] > 12)) throw new Bad("日期格式错误：" + v);
            if (out.length > 2 && (out[2] < 1 || out[2] > YearMonth.of(out[0], out[1]).lengthOfMonth())) {
                throw new Bad("日期格式错误：" + v);
            }
            return out;
        }

        LocalDate day(String k, LocalDate def) {
            int[] p = parts(k);
            if (p == null) return def;
            if (p.length < 3) throw new Bad("日期格式错误：" + f.get(k));
            return LocalDate.of(p[0], p[1], p[2]);
        }

        int year(String k, int def) {
            int[] p = parts(k);
            return p == null ? def : p[0];
        }

        YearMonth month(String k, YearMonth def) {
            int[] p = parts(k);
            if (p == null) return def;
            if (p.length < 2) throw new Bad("日期格式错误：" + f.get(k));
            return YearMonth.of(p[0], p[1]);
        }
    }

    final Seed d;
    final Set<String> tokens;

    Handlers(Seed seed, Set<String> tokens) {
        this.d = seed;
        this.tokens = tokens;
    }

    /** Path under /xc/ → endpoint. */
    Map<String, Function<Req, Object>> routes() {
        Map<String, Function<Req, Object>> r = new LinkedHashMap<>();
        r.put("rector/rectorMine/login.action", this::login);
        r.put("rector/rectorMine/logout.action", this::logout);
        r.put("rector/rectorMine/updateRector.action", this::updateRector);
        r.put("rector/rectorMine/addSchoolFeedback.action", this::addSchoolFeedback);
        r.put("rector/rectorMine/getSchoolListForRector.action", this::schoolList);
        r.put("rector/orderCorrelation/getCoachSchduleNumber.action", this::coachScheduleNumber);
        r.put("rector/schoolOverview/getMessageForHeadmaster.action", this::messages);
        r.put("rector/schoolOverview/isReadMessage.action", this::isReadMessage);
        r.put("rector/coachCorrelation/getCoachAddressBook.action", this::addressBook);
        r.put("rector/rectorStatistic/shareDay.action", this::shareDay);
        r.put("rector/rectorStatistic/shareDayDetail.action", this::shareDayDetail);
        r.put("rector/rectorStatistic/statisticIndex.action", this::statisticIndex);
        r.put("rector/coachPb/getCoachPbIndex.action", this::coachPbIndex);
        r.put("rector/coachPb/getSchoolNewClassList.action", this::classList);
        r.put("rector/coachPb/getCqList.action", this::cqList);
        r.put("rector/coachPb/getYyList.action", this::yyList);
        r.put("rector/coachPb/getQqList.action", this::qqList);
        r.put("rector/coachPb/getQqDayList.action", this::qqDayList);
        r.put("rector/coachPb/getRemainList.action", this::remainList);
        r.put("rector/coachPb/getSchoolKm.action", this::schoolKm);
        r.put("upgrade/getVersion.action", this::version);
        r.put("rector/schoolOverview/getSchoolInfo.action", this::schoolInfo);
        r.put("rector/schoolOverview/studentFlowTable.action", this::studentFlow);
        r.put("rector/schoolOverview/studyStudentNew.action", this::studyStudent);
        r.put("rector/schoolOverview/passRateYear.action", this::passRateYear);
        r.put("rector/schoolOverview/orderDetail.action", this::orderDetail);
        r.put("rector/schoolOverview/incomeSurface.action", this::incomeSurface);
        r.put("rector/schoolOverview/carPay.action", this::carPay);
        r.put("rector/schoolOverview/classMoney.action", this::classMoney);
        r.put("rector/schoolOverview/getSchoolOrder.action", this::schoolOrder);
        r.put("rector/schoolOverview/getExamPassRate.action", this::examPassRate);
        return r;
    }

    // ---- reply helpers --------------------------------------------------------------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> o = m("status", 0, "msg", "成功");
        o.putAll(m(kv));
        return o;
    }

    static Map<String, Object> fail(String msg) {
        return m("status", 1, "msg", msg);
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Percentage of a in b with one decimal ("66.7"); "0" when b is 0. */
    static String pct(int a, int b) {
        return b == 0 ? "0" : BigDecimal.valueOf(100.0 * a / b).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean in(LocalDate day, LocalDate[] range) {
        return !day.isBefore(range[0]) && !day.isAfter(range[1]);
    }

    String url(String base, String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : base + "files/" + name;
    }

    /** type 0 today, 1 this week (Monday–Sunday), 2 this month, 3 this year, 4 start_day..end_day. */
    LocalDate[] period(Req r) {
        LocalDate t = d.today;
        Integer type = r.i("type");
        switch (type == null ? 0 : type) {
            case 0:
                return new LocalDate[]{t, t};
            case 1:
                LocalDate mon = t.with(DayOfWeek.MONDAY);
                return new LocalDate[]{mon, mon.plusDays(6)};
            case 2:
                return new LocalDate[]{t.withDayOfMonth(1), t.withDayOfMonth(t.lengthOfMonth())};
            case 3:
                return new LocalDate[]{t.withDayOfYear(1), t.withDayOfYear(t.lengthOfYear())};
            case 4:
                return range(r);
            default:
                throw new Bad("统计类型错误：" + type);
        }
    }

    LocalDate[] range(Req r) {
        LocalDate s = r.day("start_day", null), e = r.day("end_day", null);
        if (s == null || e == null) throw new Bad("请选择开始日期和结束日期");
        if (s.isAfter(e)) throw new Bad("开始日期不能晚于结束日期");
        return new LocalDate[]{s, e};
    }

    // ---- account --------------------------------------------------------------------------

    Object login(Req r) {
        String phone = r.s("rectorPhone"), pwd = r.s("smsCode");
        if (phone == null || pwd == null) return fail("请输入手机号和密码");
        Seed.Principal p = d.principal;
        if (!phone.equals(p.rectorPhone)) return fail("该手机号未开通校长账号");
        if (!pwd.equals(p.password)) return fail("密码错误，请重新输入");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        Seed.School school = d.school(p.schoolId);
        return m("status", 0, "msg", "登录成功", "data", m("id", p.id, "schoolId", p.schoolId,
                "rectorPhone", p.rectorPhone, "image", url(r.base, p.image), "rectorSex", p.rectorSex,
                "trueName", p.trueName, "authxcid", token, "schoolName", school == null ? "" : school.school_name,
                "type", p.type, "group_id", p.group_id));
    }

    Object logout(Req r) {
        tokens.remove(r.token);
        return ok("msg", "退出登录成功");
    }

    Object updateRector(Req r) {
        Integer sex = r.i("rectorSex");
        if (sex != null && (sex < 0 || sex > 2)) throw new Bad("性别参数错误");
        String name = r.s("trueName"), image = r.s("image");
        if (image != null && image.startsWith(r.base + "files/")) image = image.substring((r.base + "files/").length());
        if (name != null) d.principal.trueName = name;
        if (sex != null) d.principal.rectorSex = sex;
        if (image != null) d.principal.image = image;
        return ok("msg", "修改成功");
    }

    Object addSchoolFeedback(Req r) {
        String content = r.s("content");
        if (content == null) return fail("请填写反馈内容");
        Seed.Feedback fb = new Seed.Feedback();
        fb.content = content;
        fb.urls = new ArrayList<>();
        if (r.s("urls") != null) for (String u : r.s("urls").split(",")) if (!u.trim().isEmpty()) fb.urls.add(u.trim());
        if (fb.urls.size() > 9) return fail("最多上传9张图片");
        fb.time = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        d.feedback.add(fb);
        return ok("msg", "提交成功，感谢您的反馈（第" + d.feedback.size() + "条"
                + (fb.urls.isEmpty() ? "" : "，" + fb.urls.size() + "张图片") + "）");
    }

    Object version(Req r) {
        String app = r.s("version_name");
        if (app == null) throw new Bad("缺少版本号");
        Seed.Version v = d.version;
        String apk = r.base + "download/exejialid_" + v.latest + ".apk";
        boolean newer = compare(app, v.latest) < 0;
        int type = !newer ? 0 : compare(app, v.forced_below) < 0 ? 2 : 1;
        Map<String, Object> data = m("version_address", apk, "update_type", type,
                "update_content", v.update_content, "new_version_address", apk);
        if (!newer) return m("status", 1, "msg", "已是最新版本", "data", data);
        return m("status", 0, "msg", "发现新版本 " + v.latest, "data", data);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- school overview ------------------------------------------------------------------

    Object schoolList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Seed.School s : d.schools) list.add(m("id", s.id, "school_name", s.school_name));
        return ok("data", list);
    }

    /** The school chosen in the app (school_id header), or the principal's own school when none is chosen. */
    int school(Req r) {
        String id = r.school == null ? "" : r.school.trim();
        if (id.isEmpty()) return d.principal.schoolId;
        if (!id.matches("\\d{1,9}") || d.school(Integer.parseInt(id)) == null) throw new Bad("学校不存在");
        return Integer.parseInt(id);
    }

    /** school_id / sid: a school's id narrows to that school; empty or 0 means every school. */
    boolean ofSchool(Seed.Student s, Integer school) {
        if (school != null && school != 0 && d.school(school) == null) throw new Bad("学校不存在");
        return school == null || school == 0 || d.schoolOf(s) == school;
    }

    Object isReadMessage(Req r) {
        Integer school = r.i("school_id");
        boolean unread = false;
        for (Seed.Message msg : d.messages) {
            if (msg.read == 0 && ofSchool(d.student(msg.student_id), school)) unread = true;
        }
        return ok("state", unread ? 0 : 1);
    }

    Object messages(Req r) {
        int page = r.i("page", 1), rows = r.i("rows", 10);
        if (page < 1 || rows < 1) throw new Bad("分页参数错误");
        List<Seed.Message> all = new ArrayList<>(d.messages);
        all.sort(Comparator.comparing((Seed.Message x) -> x.date).thenComparing(x -> x.time).reversed());
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            Seed.Message msg = all.get(i);
            Seed.Student st = d.student(msg.student_id);
            list.add(m("studentName", st.name, "studentPhone", st.phone,
                    "className", d.classType(st.order.class_id).class_name, "content", msg.content,
                    "createTimeStr", msg.date.format(DASHED) + " " + msg.time));
        }
        for (Seed.Message msg : d.messages) msg.read = 1;
        return ok("currentPage", page, "totalPage", (all.size() + rows - 1) / rows, "list", list);
    }

    Object schoolInfo(Req r) {
        LocalDate[] p = period(r);
        int school = school(r);
        int yueke = 0, bm = 0, study = 0, coaches = 0;
        double money = 0;
        for (Seed.Booking b : d.bookings) if (b.cancelled == 0 && in(b.date, p) && d.coach(b.coach_id).school_id == school) yueke++;
        for (Seed.Order o : d.orders) {
            if (in(o.date, p) && d.schoolOf(o) == school) {
                bm++;
                money += o.money;
            }
        }
        for (Seed.Student s : d.students) if (d.inTraining(s, p[1]) && d.schoolOf(s) == school) study++;
        for (Seed.Coach c : d.coaches) if (c.school_id == school) coaches++;
        return ok("data", m("yueKeCount", yueke, "studyStudentNum", study, "coachCount", coaches,
                "bmStudentNum", bm, "money", money(money)));
    }

    Object studyStudent(Req r) {
        Integer sid = r.i("sid");
        if (sid == null || sid == 0) sid = school(r);
        int[] num = new int[5];
        int total = 0;
        for (Seed.Student s : d.students) {
            if (ofSchool(s, sid) && d.inTraining(s, d.today)) {
                num[d.currentKm(s, d.today)]++;
                total++;
            }
        }
        List<Object> list = new ArrayList<>();
        for (int km = 1; km <= 4; km++) list.add(m("km", d.lessonName(km), "num", num[km], "percent", pct(num[km], total)));
        return ok("data", m("total", total, "list", list));
    }

    Object examPassRate(Req r) {
        LocalDate[] p = period(r);
        int school = school(r);
        int[] pass = new int[5], fail = new int[5];
        for (Seed.Exam e : d.exams) {
            if (in(e.date, p) && d.schoolOf(d.student(e.student_id)) == school) {
                if (e.pass == 1) pass[e.km]++;
                else fail[e.km]++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (int km = 1; km <= 4; km++) {
            int all = pass[km] + fail[km];
            data.put("km" + km + "PassRate", all == 0 ? "0" : BigDecimal.valueOf((double) pass[km] / all).setScale(4, RoundingMode.HALF_UP).toPlainString());
            data.put("km" + km + "PassRateStr", pct(pass[km], all));
            data.put("km" + km + "PassStudent", pass[km]);
            data.put("notKm" + km + "PassStudent", fail[km]);
        }
        return ok("data", data);
    }

    Object carPay(Req r) {
        int year = r.year("riqi", d.today.getYear());
        Seed.School school = d.school(school(r));
        double[] sum = new double[4];
        List<Object> list = new ArrayList<>();
        List<Seed.CarCost> costs = new ArrayList<>(d.carCosts);
        costs.sort(Comparator.comparing(c -> c.ym));
        for (Seed.CarCost c : costs) {
            if (c.school_id != school.id || c.ym.getYear() != year || c.ym.isAfter(YearMonth.from(d.today))) continue;
            sum[0] += c.nengyuan;
            sum[1] += c.baoxian;
            sum[2] += c.nianjian;
            sum[3] += c.weixiu;
            list.add(m("yuefen", c.ym.getMonthValue(), "nengyuan", (float) c.nengyuan, "baoxian", (float) c.baoxian,
                    "nianjian", (float) c.nianjian, "weixiu", (float) c.weixiu));
        }
        // A school without vehicle records that year gets no month list.
        return ok("data", m("nengyuan", round2(sum[0]), "baoxian", round2(sum[1]), "nianjian", round2(sum[2]),
                "weixiu", round2(sum[3]), "cheliang", school.vehicles, "list", list.isEmpty() ? null : list));
    }

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    Object schoolOrder(Req r) {
        LocalDate[] p = period(r);
        int page = r.i("page", 1), rows = r.i("rows", 10);
        if (page < 1 || rows < 1) throw new Bad("分页参数错误");
        int school = school(r);
        List<Seed.Order> hits = new ArrayList<>();
        double money = 0;
        for (Seed.Order o : d.orders) {
            if (in(o.date, p) && d.schoolOf(o) == school) {
                hits.add(o);
                money += o.money;
            }
        }
        hits.sort(Comparator.comparing((Seed.Order o) -> o.date).thenComparing(o -> o.time).reversed());
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(hits.size(), page * rows); i++) {
            Seed.Order o = hits.get(i);
            Seed.Student s = d.student(o.student_id);
            Seed.ClassType c = d.classType(o.class_id);
            list.add(m("create_time_str", o.date.format(DASHED) + " " + o.time, "full_name", s.name, "phone", s.phone,
                    "school_name", d.school(c.school_id).school_name, "class_name", c.class_name, "money", money(o.money)));
        }
        return ok("data", m("bmStudentNum", hits.size(), "money", money(money), "list", list));
    }

    // ---- statistics screens ---------------------------------------------------------------

    Object passRateYear(Req r) {
        int year = r.year("riqi", d.today.getYear());
        int months = year == d.today.getYear() ? d.today.getMonthValue() : year < d.today.getYear() ? 12 : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        for (int km = 1; km <= 3; km++) {
            List<Object> list = new ArrayList<>();
            for (int mo = 1; mo <= months; mo++) {
                int pass = 0, all = 0;
                for (Seed.Exam e : d.exams) {
                    if (e.km == km && e.date.getYear() == year && e.date.getMonthValue() == mo) {
                        all++;
                        pass += e.pass;
                    }
                }
                list.add(m("yuefen", String.valueOf(mo), "pass_rate", Float.parseFloat(pct(pass, all)), "renshu", all));
            }
            data.put("km" + km, list);
        }
        return ok("data", data);
    }

    /** type 1: the year of riqi, month by month; otherwise the month of riqi alone. */
    Object studentFlow(Req r) {
        Integer type = r.i("type");
        YearMonth now = YearMonth.from(d.today);
        List<YearMonth> months = new ArrayList<>();
        if (type != null && type == 1) {
            int year = r.year("riqi", d.today.getYear());
            for (int mo = 1; mo <= 12 && !YearMonth.of(year, mo).isAfter(now); mo++) months.add(YearMonth.of(year, mo));
        } else {
            months.add(r.month("riqi", now));
        }
        int lic = 0, ord = 0, lastLic = 0, lastOrd = 0;
        List<Object> list = new ArrayList<>();
        for (YearMonth ym : months) {
            lastLic = 0;
            lastOrd = 0;
            for (Seed.Student s : d.students) {
                if (s.passed[4] != null && YearMonth.from(s.passed[4]).equals(ym)) lastLic++;
                if (YearMonth.from(s.order.date).equals(ym)) lastOrd++;
            }
            lic += lastLic;
            ord += lastOrd;
            list.add(m("yuefen", String.valueOf(ym.getMonthValue()), "nazhao_shuliang", lastLic, "order_shuliang", lastOrd));
        }
        return ok("data", m("total_nazhao_shuliang", lic, "total_order_shuliang", ord,
                "newest_nazhao_shuliang", lastLic, "newest_order_shuliang", lastOrd, "yufen_list", list));
    }

    Object incomeSurface(Req r) {
        int year = r.year("riqi", d.today.getYear());
        double[] cur = new double[13], last = new double[13];
        for (Seed.Order o : d.orders) {
            if (o.date.getYear() == year) cur[o.date.getMonthValue()] += o.money;
            if (o.date.getYear() == year - 1) last[o.date.getMonthValue()] += o.money;
        }
        List<Object> list = new ArrayList<>();
        double sumCur = 0, sumLast = 0;
        for (int mo = 1; mo <= 12; mo++) {
            boolean future = YearMonth.of(year, mo).isAfter(YearMonth.from(d.today));
            boolean lastFuture = YearMonth.of(year - 1, mo).isAfter(YearMonth.from(d.today));
            if (!future) sumCur += cur[mo];
            if (!lastFuture) sumLast += last[mo];
            list.add(m("month", mo + "月", "this_year", future ? "-" : money(cur[mo]),
                    "last_year", lastFuture ? "-" : money(last[mo]), "percent", future || lastFuture ? "-" : change(cur[mo], last[mo])));
        }
        list.add(m("month", "合计", "this_year", money(sumCur), "last_year", money(sumLast), "percent", change(sumCur, sumLast)));
        return ok("data", list);
    }

    /** Year-on-year change, "+12.5%" / "-3.0%", or "-" when last year had nothing. */
    static String change(double now, double before) {
        if (before == 0) return "-";
        BigDecimal p = BigDecimal.valueOf((now - before) * 100 / before).setScale(1, RoundingMode.HALF_UP);
        return (p.signum() > 0 ? "+" : "") + p.toPlainString() + "%";
    }

    /** renshu / pingjun: 1 ascending, 2 descending by order count / average price. */
    Object classMoney(Req r) {
        YearMonth ym = r.month("riqi", YearMonth.from(d.today));
        Integer renshu = r.i("renshu"), pingjun = r.i("pingjun");
        List<double[]> rows = new ArrayList<>();   // class id, count, average, min
        for (Seed.ClassType c : d.classes) {
            int n = 0;
            double sum = 0, min = 0;
            for (Seed.Order o : d.orders) {
                if (o.class_id == c.id && YearMonth.from(o.date).equals(ym)) {
                    min = n == 0 ? o.money : Math.min(min, o.money);
                    sum += o.money;
                    n++;
                }
            }
            rows.add(new double[]{c.id, n, n == 0 ? 0 : sum / n, min});
        }
        Comparator<double[]> cmp = null;
        if (renshu != null) cmp = Comparator.comparingDouble(x -> x[1]);
        if (pingjun != null) cmp = Comparator.comparingDouble(x -> x[2]);
        Integer dir = pingjun != null ? pingjun : renshu;
        if (cmp != null) rows.sort(dir != null && dir == 2 ? cmp.reversed() : cmp);
        List<Object> list = new ArrayList<>();
        for (double[] x : rows) {
            list.add(m("class_id", String.valueOf((int) x[0]), "class_name", d.classType((int) x[0]).class_name,
                    "nums", String.valueOf((int) x[1]), "pingjun", money(x[2]), "min", money(x[3])));
        }
        return ok("data", list);
    }

    /** Orders of the day of riqi (of one class with classId); shijian / jiage: 1 ascending, 2 descending. */
    Object orderDetail(Req r) {
        LocalDate day = r.day("riqi", d.today);
        Integer classId = r.i("classId"), shijian = r.i("shijian"), jiage = r.i("jiage");
        if (classId != null && d.classType(classId) == null) throw new Bad("班型不存在");
        List<Seed.Order> hits = new ArrayList<>();
        for (Seed.Order o : d.orders) if (o.date.equals(day) && (classId == null || o.class_id == classId)) hits.add(o);
        Comparator<Seed.Order> cmp = jiage != null ? Comparator.comparingDouble(o -> o.money) : Comparator.comparing(o -> o.time);
        Integer dir = jiage != null ? jiage : shijian;
        hits.sort(dir != null && dir == 1 ? cmp : cmp.reversed());
        List<Object> list = new ArrayList<>();
        for (Seed.Order o : hits) {
            list.add(m("full_name", d.student(o.student_id).name, "class_name", d.classType(o.class_id).class_name,
                    "shijian", o.date.format(DASHED) + " " + o.time, "money", money(o.money)));
        }
        return ok("data", list);
    }

    Object statisticIndex(Req r) {
        LocalDate day = r.day("schedule_date", d.today);
        int all = 0, on = 0, tAdd = 0, tOn = 0, yAdd = 0, yOn = 0;
        for (Seed.Student s : d.students) {
            if (!d.enrolled(s, day)) continue;
            all++;
            on += s.online;
            if (s.order.date.equals(day)) {
                tAdd++;
                tOn += s.online;
            }
            if (s.order.date.equals(day.minusDays(1))) {
                yAdd++;
                yOn += s.online;
            }
        }
        int[] pass = new int[5], taken = new int[5];
        for (Seed.Exam e : d.exams) {
            if (!e.date.isAfter(day)) {
                taken[e.km]++;
                pass[e.km] += e.pass;
            }
        }
        List<Object> classes = new ArrayList<>(), schedule = new ArrayList<>(), yuekao = new ArrayList<>(),
                yueke = new ArrayList<>(), share = new ArrayList<>();
        for (Seed.ClassType c : d.classes) classes.add(m("className", c.class_name, "salePrice", c.price));
        for (LocalDate x = day.minusDays(6); !x.isAfter(day); x = x.plusDays(1)) {
            String key = x.format(YMD);
            int cap = 0, exams = 0, booked = 0, cancelled = 0, sh = 0, visit = 0;
            for (Seed.Slot s : d.slots) cap += d.capacity(s, x);
            for (Seed.Exam e : d.exams) if (e.date.equals(x)) exams++;
            for (Seed.Booking b : d.bookings) {
                if (b.date.equals(x)) {
                    booked++;
                    cancelled += b.cancelled;
                }
            }
            for (Seed.Share s : d.shares) {
                if (s.date.equals(x)) {
                    sh += s.share;
                    visit += s.visit;
                }
            }
            schedule.add(m("day", key, "number", (float) cap));
            yuekao.add(m("number", exams, "day", key));
            yueke.add(m("cancelNumber", cancelled, "day", key, "number", booked, "orderNumber", booked - cancelled));
            share.add(m("day", key, "day_display", x.format(DateTimeFormatter.ofPattern("MM-dd")),
                    "share_num", String.valueOf(sh), "visit_num", String.valueOf(visit)));
        }
        return ok("data", m("class", m("schoolClassList", classes),
                "exercise", m("kmOnePass", Math.round(Float.parseFloat(pct(pass[1], taken[1]))) + "%",
                        "kmFourPass", Math.round(Float.parseFloat(pct(pass[4], taken[4]))) + "%"),
                "schedule", m("scheduleList", schedule),
                "student", m("allNum", all, "allNumOnline", on, "allNumOutline", all - on,
                        "todayAddNum", tAdd, "todayAddNumOnline", tOn, "todayAddNumOutline", tAdd - tOn,
                        "yesterdayAddNum", yAdd, "yesterdayAddNumOnline", yOn, "yesterdayAddNumOutline", yAdd - yOn),
                "yuekao", m("yueKaoList", yuekao), "yueke", m("yueKeList", yueke), "share", share));
    }

    Object shareDay(Req r) {
        LocalDate[] p = range(r);
        List<Object> list = new ArrayList<>();
        for (LocalDate x = p[0]; !x.isAfter(p[1]) && !x.isAfter(d.today); x = x.plusDays(1)) {
            int sh = 0, visit = 0, dj = 0;
            for (Seed.Share s : d.shares) {
                if (s.date.equals(x)) {
                    sh += s.share;
                    visit += s.visit;
                    dj += s.dj;
                }
            }
            list.add(m("day", x.format(YMD), "share_num", String.valueOf(sh), "visit_num", String.valueOf(visit),
                    "dj_num", String.valueOf(dj)));
        }
        return ok("data", list);
    }

    Object shareDayDetail(Req r) {
        LocalDate[] p = range(r);
        Map<Integer, int[]> per = new TreeMap<>();
        for (Seed.Share s : d.shares) {
            if (!in(s.date, p)) continue;
            int[] v = per.computeIfAbsent(s.coach_id, k -> new int[3]);
            v[0] += s.share;
            v[1] += s.visit;
            v[2] += s.dj;
        }
        List<Map.Entry<Integer, int[]>> rows = new ArrayList<>(per.entrySet());
        rows.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : rows) {
            Seed.Coach c = d.coach(e.getKey());
            list.add(m("coach_name", c.name, "stage", d.lessonName(c.stage), "share_num", String.valueOf(e.getValue()[0]),
                    "visit_num", String.valueOf(e.getValue()[1]), "dj_num", String.valueOf(e.getValue()[2])));
        }
        return ok("data", list);
    }

    // ---- scheduling -----------------------------------------------------------------------

    Object coachPbIndex(Req r) {
        LocalDate day = r.day("day", d.today);
        List<Object> data1 = new ArrayList<>(), data2 = new ArrayList<>();
        for (LocalDate x = day.minusDays(6); !x.isAfter(day); x = x.plusDays(1)) {
            int work = 0, used = 0, cap = 0;
            for (Seed.Coach c : d.coaches) if (d.working(c.id, x)) work++;
            for (Seed.Slot s : d.slots) {
                cap += d.capacity(s, x);
                used += d.used(s, x);
            }
            data1.add(m("day", x.format(YMD), "workNum", work, "noWorkNum", d.coaches.size() - work));
            data2.add(m("day", x.format(YMD), "usedNum", used, "remainNum", Math.max(0, cap - used), "totalNum", cap));
        }
        return ok("data1", data1, "data2", data2);
    }

    /** Absences of a coach in the month of day; up to and including day only when upToDay. */
    int absentDays(int coachId, LocalDate day, boolean upToDay) {
        int n = 0;
        for (Seed.Absence a : d.absences) {
            if (a.coach_id == coachId && YearMonth.from(a.date).equals(YearMonth.from(day)) && !(upToDay && a.date.isAfter(day))) n++;
        }
        return n;
    }

    /** Coaches at work on the day, with their booked and free places and their absences so far that month. */
    Object cqList(Req r) {
        LocalDate day = r.day("day", d.today);
        int tu = 0, tr = 0;
        List<Object> list = new ArrayList<>();
        for (Seed.Coach c : d.coaches) {
            if (!d.working(c.id, day)) continue;
            int used = 0, cap = 0;
            for (Seed.Slot s : d.slots) {
                if (s.coach_id == c.id) {
                    used += d.used(s, day);
                    cap += s.cap;
                }
            }
            tu += used;
            tr += Math.max(0, cap - used);
            list.add(m("coach_name", c.name, "coach_phone", c.phone, "usedNum", used, "remainNum", Math.max(0, cap - used),
                    "noWorkNum", absentDays(c.id, day, true)));
        }
        return ok("data", m("totalUsed", tu, "totalRemain", tr, "list", list));
    }

    /** Coaches absent at least once in the month of day. */
    Object qqList(Req r) {
        LocalDate day = r.day("day", d.today);
        List<Object> list = new ArrayList<>();
        for (Seed.Coach c : d.coaches) {
            int n = absentDays(c.id, day, false);
            if (n == 0) continue;
            int xy = 0;
            for (Seed.Student s : d.students) if (s.coach_id == c.id && d.inTraining(s, day)) xy++;
            list.add(m("coach_id", c.id, "coach_name", c.name, "coach_phone", c.phone, "noWorkNum", n, "xyNum", xy));
        }
        return ok("data", list);
    }

    /** Absence dates (yyyy-MM-dd) in the month of day, of one coach or, without coachId, of all. */
    Object qqDayList(Req r) {
        LocalDate day = r.day("day", d.today);
        Integer coach = r.i("coachId");
        if (coach != null && d.coach(coach) == null) throw new Bad("教练不存在");
        Set<String> days = new TreeSet<>();
        for (Seed.Absence a : d.absences) {
            if ((coach == null || a.coach_id == coach) && YearMonth.from(a.date).equals(YearMonth.from(day))) {
                days.add(a.date.format(DASHED));
            }
        }
        return ok("data", new ArrayList<>(days));
    }

    /** Bookings of the day (cancelled ones left out); km_type = subject, order_type 1 普通 / 2 考前. */
    Object yyList(Req r) {
        LocalDate day = r.day("day", d.today);
        Integer km = r.i("km_type"), type = r.i("order_type");
        List<Seed.Booking> hits = new ArrayList<>();
        for (Seed.Booking b : d.bookings) {
            Seed.Slot s = d.slot(b.coach_id, b.time);
            if (b.cancelled == 0 && b.date.equals(day) && (km == null || s.km == km) && (type == null || s.me == type)) hits.add(b);
        }
        hits.sort(Comparator.comparing((Seed.Booking b) -> b.time).thenComparing(b -> b.coach_id));
        List<Object> list = new ArrayList<>();
        for (Seed.Booking b : hits) {
            Seed.Slot s = d.slot(b.coach_id, b.time);
            list.add(m("time", b.time, "coach_name", d.coach(b.coach_id).name, "lesson_name", d.lessonName(s.km),
                    "me_name", d.meName(s.me), "true_name", d.student(b.student_id).name));
        }
        return ok("data", list);
    }

    /** Free places of the day per slot; class_id keeps slots open to that class (or to all classes). */
    Object remainList(Req r) {
        LocalDate day = r.day("day", d.today);
        Integer lesson = r.i("lesson_id"), cls = r.i("class_id"), me = r.i("me_type");
        List<Seed.Slot> slots = new ArrayList<>(d.slots);
        slots.sort(Comparator.comparing((Seed.Slot s) -> s.time).thenComparing(s -> s.coach_id));
        List<Object> list = new ArrayList<>();
        for (Seed.Slot s : slots) {
            int free = d.capacity(s, day) - d.used(s, day);
            if (free <= 0 || (lesson != null && s.km != lesson) || (me != null && s.me != me)
                    || (cls != null && s.class_id != 0 && s.class_id != cls)) continue;
            list.add(m("class_name", s.class_id == 0 ? "不限班型" : d.classType(s.class_id).class_name,
                    "coach_name", d.coach(s.coach_id).name, "lesson_name", d.lessonName(s.km), "me", free,
                    "me_name", d.meName(s.me), "time", s.time));
        }
        return ok("data", list);
    }

    /** Subjects taught in the coaches' timetables. */
    Object schoolKm(Req r) {
        Set<Integer> kms = new TreeSet<>();
        for (Seed.Slot s : d.slots) kms.add(s.km);
        List<Object> list = new ArrayList<>();
        for (int km : kms) list.add(m("lesson_id", km, "lesson_name", d.lessonName(km)));
        return ok("data", list);
    }

    Object classList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Seed.ClassType c : d.classes) list.add(m("class_id", c.id, "class_name", c.class_name));
        return ok("data", list);
    }

    Object coachScheduleNumber(Req r) {
        LocalDate day = r.day("schedule_date", d.today);
        List<Object> list = new ArrayList<>();
        for (Seed.Coach c : d.coaches) {
            int booked = 0, cancelled = 0, cap = 0;
            for (Seed.Booking b : d.bookings) {
                if (b.coach_id == c.id && b.date.equals(day)) {
                    if (b.cancelled == 1) cancelled++;
                    else booked++;
                }
            }
            for (Seed.Slot s : d.slots) if (s.coach_id == c.id) cap += d.capacity(s, day);
            list.add(m("cancel", cancelled, "coach_name", c.name, "image", url(r.base, c.avatar),
                    "orderCount", booked, "rest", Math.max(0, cap - booked)));
        }
        return ok("list", list);
    }

    Object addressBook(Req r) {
        List<Object> list = new ArrayList<>();
        for (Seed.Coach c : d.coaches) list.add(m("coach_name", c.name, "coach_phone", c.phone, "image", url(r.base, c.avatar)));
        return ok("list", list);
    }
}
