// Backend stand-in for the school's server: the school's data, read from seed.json and kept in memory.
// Days in the seed are offsets from the day the server starts (0 today, -1 yesterday), months offsets
// from the current month, so the data always falls in the current and the previous year.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Seed {
    static class Principal { int id; String rectorPhone; String password; String trueName; int rectorSex; String image; int schoolId; int type; int group_id; }
    static class Version { String latest; String forced_below; String update_content; }
    static class School { int id; String school_name; int vehicles; }
    static class Lesson { Integer lesson_id; String lesson_name; }
    static class Page { String title; List<String> paragraphs; }
    static class ClassType { int id; int school_id; String class_name; int price; }
    static class Coach { int id; int school_id; String name; String phone; String avatar; int stage; }
    /** One place-giving time slot of a coach's daily timetable; class_id 0 = open to every class. */
    static class Slot { int coach_id; String time; int km; int me; int cap; int class_id; }
    static class Student { int id; String name; String phone; int coach_id; int online;
        transient Order order; transient LocalDate[] passed = new LocalDate[5]; }
    static class Order { int id; int student_id; int class_id; int day; String time; double money; transient LocalDate date; }
    static class Exam { int student_id; int km; int day; int pass; transient LocalDate date; }
    static class Absence { int coach_id; int day; transient LocalDate date; }
    static class Booking { int coach_id; int student_id; int day; String time; int cancelled; transient LocalDate date; }
    static class Message { int id; int student_id; int day; String time; String content; int read; transient LocalDate date; }
    static class CarCost { int school_id; int month; double nengyuan; double baoxian; double nianjian; double weixiu; transient YearMonth ym; }
    static class Share { int day; int coach_id; int share; int visit; int dj; transient LocalDate date; }
    static class Feedback { String content; List<String> urls; String time; }

    final LocalDate today;
    Principal principal;
    Version version;
    List<School> schools;
    List<Lesson> lessons;
    Map<String, String> meTypes;
    Map<String, Page> pages;
    List<ClassType> classes;
    List<Coach> coaches;
    List<Slot> slots;
    List<Student> students;
    List<Order> orders;
    List<Exam> exams;
    List<Absence> absences;
    List<Booking> bookings;
    List<Message> messages;
    List<CarCost> carCosts;
    List<Share> shares;
    final List<Feedback> feedback = new ArrayList<>();
    private final Set<String> absent = new HashSet<>();

    private Seed(LocalDate today) {
        this.today = today;
    }

    static Seed load(Path file, LocalDate today) throws IOException {
        Gson gson = new Gson();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        Seed s = new Seed(today);
        s.principal = gson.fromJson(root.get("principal"), Principal.class);
        s.version = gson.fromJson(root.get("version"), Version.class);
        s.schools = gson.fromJson(root.get("schools"), new TypeToken<List<School>>() { }.getType());
        s.lessons = gson.fromJson(root.get("lessons"), new TypeToken<List<Lesson>>() { }.getType());
        s.meTypes = gson.fromJson(root.get("me_types"), new TypeToken<Map<String, String>>() { }.getType());
        s.pages = gson.fromJson(root.get("pages"), new TypeToken<Map<String, Page>>() { }.getType());
        s.classes = table(gson, root, "classes", ClassType.class);
        s.coaches = table(gson, root, "coaches", Coach.class);
        s.slots = table(gson, root, "slots", Slot.class);
        s.students = table(gson, root, "students", Student.class);
        s.orders = table(gson, root, "orders", Order.class);
        s.exams = table(gson, root, "exams", Exam.class);
        s.absences = table(gson, root, "absences", Absence.class);
        s.bookings = table(gson, root, "bookings", Booking.class);
        s.messages = table(gson, root, "messages", Message.class);
        s.carCosts = table(gson, root, "car_costs", CarCost.class);
        s.shares = table(gson, root, "shares", Share.class);

        Map<Integer, Student> byId = new HashMap<>();
        for (Student st : s.students) {
            st.passed = new LocalDate[5];
            byId.put(st.id, st);
        }
        for (Order o : s.orders) {
            o.date = today.plusDays(o.day);
            byId.get(o.student_id).order = o;
        }
        for (Exam e : s.exams) {
            e.date = today.plusDays(e.day);
            Student st = byId.get(e.student_id);
            if (e.pass == 1 && (st.passed[e.km] == null || e.date.isBefore(st.passed[e.km]))) {
                st.passed[e.km] = e.date;
            }
        }
        for (Absence a : s.absences) {
            a.date = today.plusDays(a.day);
            s.absent.add(a.coach_id + "@" + a.date);
        }
        for (Booking b : s.bookings) b.date = today.plusDays(b.day);
        for (Message m : s.messages) m.date = today.plusDays(m.day);
        for (Share sh : s.shares) sh.date = today.plusDays(sh.day);
        for (CarCost c : s.carCosts) c.ym = YearMonth.from(today).plusMonths(c.month);
        return s;
    }

    /** A table is {"columns": [...], "rows": [[...], ...]}; each row becomes one object of type c. */
    private static <T> List<T> table(Gson gson, JsonObject root, String name, Class<T> c) {
        JsonObject t = root.getAsJsonObject(name);
        JsonArray cols = t.getAsJsonArray("columns");
        List<T> out = new ArrayList<>();
        for (JsonElement row : t.getAsJsonArray("rows")) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < cols.size(); i++) o.add(cols.get(i).getAsString(), row.getAsJsonArray().get(i));
            out.add(gson.fromJson(o, c));
        }
        return out;
    }

    // ---- look-ups -------------------------------------------------------------------------

    Student student(int id) {
        for (Student s : students) if (s.id == id) return s;
        return null;
    }

    Coach coach(int id) {
        for (Coach c : coaches) if (c.id == id) return c;
        return null;
    }

    ClassType classType(int id) {
        for (ClassType c : classes) if (c.id == id) return c;
        return null;
    }

    School school(int id) {
        for (School s : schools) if (s.id == id) return s;
        return null;
    }

    String lessonName(int km) {
        for (Lesson l : lessons) if (l.lesson_id == km) return l.lesson_name;
        return "科目" + km;
    }

    String meName(int me) {
        String n = meTypes.get(String.valueOf(me));
        return n == null ? "" : n;
    }

    /** School of a student: the school of the class in the student's order. */
    int schoolOf(Student s) {
        ClassType c = classType(s.order.class_id);
        return c == null ? 0 : c.school_id;
    }

    /** School of an order: the school of its class. */
    int schoolOf(Order o) {
        return classType(o.class_id).school_id;
    }

    boolean working(int coachId, LocalDate day) {
        return !absent.contains(coachId + "@" + day);
    }

    /** Subject the student studies on that day: 1..4, 5 once licensed (subject 4 passed). */
    int currentKm(Student s, LocalDate day) {
        int km = 1;
        while (km <= 4 && s.passed[km] != null && !s.passed[km].isAfter(day)) km++;
        return km;
    }

    boolean enrolled(Student s, LocalDate day) {
        return !s.order.date.isAfter(day);
    }

    boolean inTraining(Student s, LocalDate day) {
        return enrolled(s, day) && currentKm(s, day) <= 4;
    }

    /** Places of a slot already taken on a day (cancelled bookings give their place back). */
    int used(Slot slot, LocalDate day) {
        int n = 0;
        for (Booking b : bookings) {
            if (b.cancelled == 0 && b.coach_id == slot.coach_id && b.date.equals(day) && b.time.equals(slot.time)) n++;
        }
        return n;
    }

    int capacity(Slot slot, LocalDate day) {
        return working(slot.coach_id, day) ? slot.cap : 0;
    }

    Slot slot(int coachId, String time) {
        for (Slot s : slots) if (s.coach_id == coachId && s.time.equals(time)) return s;
        return null;
    }
}
