// Part of the stand-in backend (see StandinServer): questions and answers. It keeps in
// memory the questions asked (free from the Q&A square or priced 10-1000 V coins, to everyone or
// to one planner), their answers, who paid to onlook, adoptions, ratings and who follows which
// question; the home page's seeded questions (seed.json "questions", with the name and avatar of
// their asker) are loaded as answered ones. The Q&A square, the home page's Q&A and the square's
// answered and waiting tabs list them all, seeded and asked alike, newest first.
// A question expires 48 hours after it is asked, and adoption waits at most 48 hours after the
// first answer. Coins move through Coins: the onlooker price when onlooking, the reward from the
// asker to the planner when an answer is adopted.
// questionStatus: 1 waiting for answers, 2 answered (asked of one planner), 3 answered and waiting
// for adoption (asked of everyone), 4 adopted, 5 expired.
// Error codes: 2001 balance too small (Coins), 5001 no such question, 5002 no such answer,
// 5003 only the asker may adopt or rate, 5004 an answer is already adopted, 5005 empty content.
// Q&A messages (Messages, msgType 3) go to the planner asked, to the asker answered and to the
// planner whose answer is adopted.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Questions {

    private static final long HOUR = 3600000L;
    private static final long WINDOW = 48 * HOUR;

    /** One question. asker is null for a seeded question. */
    static final class Question {
        long id;
        Accounts.Account asker;
        String content;
        int reward;
        String type;
        String plannerId;
        long created;
        int seedOnlookers;
        String seedFree;
        String seedAsker;
        String seedHead;
        final List<Answer> answers = new ArrayList<>();
        final Set<String> onlookers = new LinkedHashSet<>();
        final Set<String> followers = new LinkedHashSet<>();
    }

    /** One answer. account is null when a seeded planner answered. */
    static final class Answer {
        long id;
        String answererId;
        Accounts.Account account;
        String content;
        long time;
        boolean adopted;
        String evaluate;
    }

    private static final Map<Long, Question> questions = new LinkedHashMap<>();
    private static long nextAnswerId = 1;

    private final Accounts accounts;

    private Questions(Routes routes, Seed seed) {
        this.accounts = routes.accounts;
        questions.clear();
        for (JsonElement e : seed.array("questions")) {
            JsonObject s = e.getAsJsonObject();
            Question q = new Question();
            q.id = s.get("questionId").getAsLong();
            q.content = s.get("questionContent").getAsString();
            q.reward = s.get("rewardPrice").getAsInt();
            q.type = "2";
            q.plannerId = s.get("financialPlannerId").getAsString();
            q.created = System.currentTimeMillis() - WINDOW;
            q.seedOnlookers = s.get("onlookerNumber").getAsInt();
            q.seedFree = s.get("ifOnlookerFree").getAsString();
            q.seedAsker = s.get("userName").getAsString();
            q.seedHead = s.get("userHeadUrl").getAsString();
            if (s.has("answerContent")) {
                Answer a = new Answer();
                a.id = nextAnswerId++;
                a.answererId = q.plannerId;
                a.content = s.get("answerContent").getAsString();
                a.time = q.created;
                q.answers.add(a);
            }
            questions.put(q.id, q);
        }
        routes.add("/question/newQuestion", this::ask);
        routes.add("/question/square", r -> square(r));
        routes.add("/question/answerSquare", r -> answerSquare(r));
        routes.add("/question/answerList", this::answerList);
        routes.add("/question/answerTheQuestion", this::answer);
        routes.add("/question/queDetail", this::detail);
        routes.add("/question/onlookerpay", this::onlook);
        routes.add("/question/mylist", this::myList);
        routes.add("/question/userAnswer", this::userQuestions);
        routes.add("/question/adoptAnswer", this::adopt);
        routes.add("/question/evaluateAnswer", this::evaluate);
        routes.add("/question/concernQuestion", r -> follow(r, true));
        routes.add("/question/cancelConcernQuestion", r -> follow(r, false));
        routes.add("/question/finacialAnswer", this::plannerQuestions);
        routes.add("/anchor/ansersList", this::plannerAnswers);
        Wallet.counts.put("answers", Questions::answersTo);
    }

    /** Registers the paths of this area (one line in Routes). */
    static void install(Routes routes, Seed seed) {
        new Questions(routes, seed);
    }

    /** What the stand-in keeps of a question (for tests): type, planner, reward, answers, onlookers, followers. */
    public static synchronized Map<String, Object> kept(long questionId) {
        Question q = questions.get(questionId);
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("questionType", q.type);
        kept.put("financialPlannerId", q.plannerId);
        kept.put("rewardPrice", q.reward);
        List<String> answers = new ArrayList<>();
        for (Answer a : q.answers) {
            answers.add(a.content + (a.adopted ? " (adopted)" : "") + (a.evaluate == null ? "" : " " + a.evaluate));
        }
        kept.put("answers", answers);
        kept.put("onlookers", new ArrayList<>(q.onlookers));
        kept.put("followers", new ArrayList<>(q.followers));
        return kept;
    }

    /** The id of the last question asked with this content, or -1 (for tests). */
    public static synchronized long idOf(String content) {
        long id = -1;
        for (Question q : questions.values()) {
            if (q.content.equals(content)) {
                id = q.id;
            }
        }
        return id;
    }

    private static int answersTo(String userId) {
        synchronized (Questions.class) {
            int count = 0;
            for (Question q : questions.values()) {
                if (q.asker != null && q.asker.id.equals(userId)) {
                    count += q.answers.size();
                }
            }
            return count;
        }
    }

    // ---- paths ----

    private Object ask(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        String content = r.param("questionContent");
        if (content == null || content.trim().isEmpty()) {
            throw new Routes.Fail("5005", "问题内容不能为空");
        }
        synchronized (Questions.class) {
            Question q = new Question();
            q.id = 8001 + questions.size();
            q.asker = user;
            q.content = content;
            q.reward = (int) Double.parseDouble(r.param("rewardPrice"));
            q.type = "2".equals(r.param("questionType")) ? "2" : "1";
            q.plannerId = "2".equals(q.type) ? r.param("financialPlannerId") : null;
            q.created = System.currentTimeMillis();
            questions.put(q.id, q);
            if (q.plannerId != null) {
                Messages.send(q.plannerId, "3", "新的提问", content, "3", String.valueOf(q.id));
            }
            return String.valueOf(q.id);
        }
    }

    private static synchronized Object square(StandinServer.Request r) {
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            rows.add(squareRow(q));
        }
        return page(r, rows, "pageNum");
    }

    /** questionStatus 1: the answered questions, 2: those waiting for answers; concern: whether userid follows. */
    private static synchronized Object answerSquare(StandinServer.Request r) {
        String wanted = r.param("questionStatus");
        String userId = r.param("userid");
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            if ("2".equals(wanted) ? "1".equals(status(q)) : "234".contains(status(q))) {
                Map<String, Object> row = userRow(q);
                row.put("questionStatus", wanted);
                row.put("ifOnlookerFree", free(q, userId));
                row.put("concern", q.followers.contains(userId) ? "1" : "0");
                rows.add(row);
            }
        }
        return counted(r, rows);
    }

    private synchronized Object answerList(StandinServer.Request r) throws Routes.Fail {
        Question q = question(r);
        List<Object> rows = new ArrayList<>();
        for (Answer a : q.answers) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("answerId", a.id);
            row.put("answerContent", a.content);
            row.put("answerUserid", a.answererId);
            row.put("answerUserImgUrl", head(a));
            row.put("isEvaExpert", expert(a) ? 1 : 0);
            row.put("financialId", a.answererId);
            row.put("financialName", name(a));
            row.put("financialCompany", field(a.answererId, "company"));
            row.put("financialPosition", field(a.answererId, "position"));
            row.put("answerStatus", a.adopted ? "1" : "2");
            row.put("answerTime", a.time);
            row.put("answerShowTime", time(a.time));
            row.put("answerEvaluate", a.evaluate);
            rows.add(row);
        }
        return page(r, rows, "pageNum").get("list");
    }

    private synchronized Object answer(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        Question q = question(r);
        String content = r.param("answerContent");
        if (content == null || content.trim().isEmpty()) {
            throw new Routes.Fail("5005", "回答内容不能为空");
        }
        Answer a = new Answer();
        a.id = nextAnswerId++;
        a.answererId = user.id;
        a.account = user;
        a.content = content;
        a.time = System.currentTimeMillis();
        q.answers.add(a);
        if (q.asker != null) {
            Messages.send(q.asker.id, "3", "您的问题有了新回答", content, "4", String.valueOf(q.id));
        }
        return String.valueOf(a.id);
    }

    private synchronized Object detail(StandinServer.Request r) throws Routes.Fail {
        Question q = question(r);
        String userId = r.param("userid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("questionId", q.id);
        data.put("userid", q.asker == null ? null : q.asker.id);
        data.put("questionContent", q.content);
        data.put("createTime", time(q.created));
        data.put("questionStatus", status(q));
        data.put("rewardPrice", q.reward);
        data.put("onLookers", String.valueOf(onlookers(q)));
        data.put("overdueTime", String.valueOf(hoursLeft(q.created)));
        data.put("overdueTimeAdopt", String.valueOf(q.answers.isEmpty() ? 0 : hoursLeft(q.answers.get(0).time)));
        data.put("ifOnlookerFree", free(q, userId));
        data.put("questionType", q.type);
        List<Object> vos = new ArrayList<>();
        for (Answer a : q.answers) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("answerId", a.id);
            vo.put("answerContent", a.content);
            vo.put("answerTime", time(a.time));
            vo.put("answerEvaluate", a.evaluate);
            vo.put("answerStatus", a.adopted ? "1" : "2");
            vo.put("financialPlannerId", a.answererId);
            vo.put("jobPic", head(a));
            vo.put("company", field(a.answererId, "company"));
            vo.put("ifOpen", "1");
            vo.put("anchorName", name(a));
            vo.put("position", field(a.answererId, "position"));
            vos.add(vo);
        }
        data.put("vcQuestionAnswerVos", vos.isEmpty() ? null : vos);
        return data;
    }

    private synchronized Object onlook(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        Question q = question(r);
        if (!"0".equals(free(q, user.id))) {
            int price = Integer.parseInt(r.param("onlookerPrice"));
            Coins.take(user.id, price);
            Wallet.record(user.id, "1", "围观问题", price);
            q.onlookers.add(user.id);
        }
        return "围观成功";
    }

    private synchronized Object myList(StandinServer.Request r) throws Routes.Fail {
        String userId = accounts.user(r).id;
        boolean toMe = "2".equals(r.param("type"));
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            if (toMe ? userId.equals(q.plannerId) || answeredBy(q, userId) != null
                    : q.asker != null && q.asker.id.equals(userId)) {
                rows.add(squareRow(q));
            }
        }
        return page(r, rows, "pageNum");
    }

    private synchronized Object userQuestions(StandinServer.Request r) throws Routes.Fail {
        String userId = accounts.user(r).id;
        String queryType = r.param("queryType");
        String wanted = r.param("questionStatus");
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            boolean mine = "2".equals(queryType) ? q.onlookers.contains(userId)
                    : "3".equals(queryType) ? q.followers.contains(userId)
                    : q.asker != null && q.asker.id.equals(userId)
                    && (wanted == null || "0".equals(wanted) || wanted.equals(status(q)));
            if (mine) {
                rows.add(userRow(q));
            }
        }
        return counted(r, rows);
    }

    /** The page with pageNum, pageSize, total and pageCount. */
    private static Map<String, Object> counted(StandinServer.Request r, List<Object> rows) {
        Map<String, Object> data = page(r, rows, "pageNum");
        int size = intParam(r, "pageSize");
        data.put("pageNum", intParam(r, "pageNum"));
        data.put("pageSize", size);
        data.put("total", rows.size());
        data.put("pageCount", (rows.size() + size - 1) / size);
        return data;
    }

    private synchronized Object adopt(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        Question q = question(r);
        Answer a = answer(q, r.param("answerId"));
        if (q.asker == null || !q.asker.id.equals(user.id)) {
            throw new Routes.Fail("5003", "只有提问者可以采纳");
        }
        for (Answer other : q.answers) {
            if (other.adopted) {
                throw new Routes.Fail("5004", "已采纳过答案");
            }
        }
        Coins.take(user.id, q.reward);
        Coins.add(a.answererId, q.reward);
        Wallet.record(user.id, "1", "提问悬赏", q.reward);
        Wallet.record(a.answererId, "5", "回答被采纳", q.reward);
        a.adopted = true;
        Messages.send(a.answererId, "3", "回答被采纳", q.content, "6", "");
        return "采纳成功";
    }

    private synchronized Object evaluate(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        for (Question q : questions.values()) {
            for (Answer a : q.answers) {
                if (String.valueOf(a.id).equals(r.param("answerId"))) {
                    if (q.asker == null || !q.asker.id.equals(user.id)) {
                        throw new Routes.Fail("5003", "只有提问者可以评价");
                    }
                    a.evaluate = r.param("answerEvaluate");
                    return "评价成功";
                }
            }
        }
        throw new Routes.Fail("5002", "回答不存在");
    }

    private synchronized Object follow(StandinServer.Request r, boolean on) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        Question q = question(r);
        if (on) {
            q.followers.add(user.id);
        } else {
            q.followers.remove(user.id);
        }
        return on ? "关注成功" : "已取消关注";
    }

    private synchronized Object plannerQuestions(StandinServer.Request r) throws Routes.Fail {
        String userId = accounts.user(r).id;
        boolean answered = "2".equals(r.param("queryType"));
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            Answer mine = answeredBy(q, userId);
            String status = status(q);
            boolean open = "1".equals(q.type) ? "1".equals(status) || "3".equals(status) : userId.equals(q.plannerId);
            if (answered ? mine != null : mine == null && open && q.asker != null && !q.asker.id.equals(userId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("questionId", q.id);
                row.put("questionContent", q.content);
                row.put("rewardPrice", String.valueOf(q.reward));
                row.put("questionType", q.type);
                row.put("questionStatus", status);
                row.put("answerStatus", mine != null && mine.adopted ? "1" : "2");
                row.put("createTime", time(q.created));
                rows.add(row);
            }
        }
        return page(r, rows, "pageNumber");
    }

    /** The questions a planner (anchorid) answered; lookPrice for userid: -2 asked, -3 answered, -1 onlooked, 0 free, else the price. */
    private synchronized Object plannerAnswers(StandinServer.Request r) {
        String userId = r.param("userid");
        List<Object> rows = new ArrayList<>();
        for (Question q : newestFirst()) {
            if (answeredBy(q, r.param("anchorid")) != null) {
                String price = q.seedFree == null || "2".equals(q.seedFree) ? "10" : "1".equals(q.seedFree) ? "0" : q.seedFree;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("questionId", String.valueOf(q.id));
                row.put("questionContent", q.content);
                row.put("questionPrice", String.valueOf(q.reward));
                row.put("lookerCount", String.valueOf(onlookers(q)));
                row.put("lookPrice", q.asker != null && q.asker.id.equals(userId) ? "-2" : answeredBy(q, userId) != null ? "-3"
                        : q.onlookers.contains(userId) ? "-1" : price);
                rows.add(row);
            }
        }
        return Routes.page(rows, r);
    }

    // ---- helpers ----

    private static Question question(StandinServer.Request r) throws Routes.Fail {
        String id = r.param("questionId");
        Question q = id == null || !id.matches("-?[0-9]+") ? null : questions.get(Long.parseLong(id));
        if (q == null) {
            throw new Routes.Fail("5001", "问题不存在");
        }
        return q;
    }

    private static Answer answer(Question q, String answerId) throws Routes.Fail {
        for (Answer a : q.answers) {
            if (String.valueOf(a.id).equals(answerId)) {
                return a;
            }
        }
        throw new Routes.Fail("5002", "回答不存在");
    }

    private static Answer answeredBy(Question q, String userId) {
        for (Answer a : q.answers) {
            if (a.answererId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static String status(Question q) {
        for (Answer a : q.answers) {
            if (a.adopted) {
                return "4";
            }
        }
        if ("2".equals(q.type) ? answeredBy(q, q.plannerId) != null : !q.answers.isEmpty()) {
            return "2".equals(q.type) ? "2" : "3";
        }
        return hoursLeft(q.created) <= 0 ? "5" : "1";
    }

    /** "0" when the user may read the answers (asked, answered or paid), else what onlooking costs. */
    private static String free(Question q, String userId) {
        boolean own = userId != null && (q.asker != null && q.asker.id.equals(userId)
                || q.onlookers.contains(userId) || answeredBy(q, userId) != null);
        return own ? "0" : q.seedFree != null ? q.seedFree : "2";
    }

    private static int onlookers(Question q) {
        return q.seedOnlookers + q.onlookers.size();
    }

    private static long hoursLeft(long since) {
        long left = since + WINDOW - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + HOUR - 1) / HOUR;
    }

    private static List<Question> newestFirst() {
        List<Question> list = new ArrayList<>(questions.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** A question as the Q&A square and "my Q&A" lists show it, with its answers. */
    private static Map<String, Object> squareRow(Question q) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("questionId", q.id);
        row.put("questionContent", q.content);
        row.put("userid", q.asker == null ? null : q.asker.id);
        row.put("userName", q.asker == null ? q.seedAsker : q.asker.nickname);
        row.put("userHeadUrl", q.asker == null ? q.seedHead : q.asker.headurl);
        row.put("createShowTime", time(q.created));
        row.put("isEvaExpert", q.asker != null && "2".equals(q.asker.usertype) ? 1 : 0);
        row.put("financialId", q.plannerId);
        row.put("answerTotalSize", String.valueOf(q.answers.size()));
        List<Object> answers = new ArrayList<>();
        for (Answer a : q.answers) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("answerContent", a.content);
            answer.put("financialId", a.answererId);
            answer.put("financialName", name(a));
            answer.put("financialPosition", field(a.answererId, "position"));
            answer.put("isEvaExpert", expert(a) ? 1 : 0);
            answer.put("answerUserid", a.answererId);
            answer.put("answerUserImgUrl", head(a));
            answers.add(answer);
        }
        row.put("answers", answers);
        return row;
    }

    /** A question as the "my questions" tabs show it, named by its chosen or answering planner. */
    private static Map<String, Object> userRow(Question q) {
        Answer shown = null;
        int adopted = 0;
        for (Answer a : q.answers) {
            if (a.adopted) {
                adopted++;
                shown = a;
            }
        }
        if (shown == null && !q.answers.isEmpty()) {
            shown = q.answers.get(0);
        }
        String plannerId = q.plannerId != null ? q.plannerId : shown == null ? null : shown.answererId;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("questionId", q.id);
        row.put("createTime", time(q.created));
        row.put("questionContent", q.content);
        row.put("rewardPrice", String.valueOf(q.reward));
        row.put("questionStatus", status(q));
        row.put("concernNumber", String.valueOf(q.followers.size()));
        row.put("financialCompany", field(plannerId, "company"));
        row.put("financialName", shown != null ? name(shown) : field(plannerId, "anchorName"));
        row.put("financialPosition", field(plannerId, "position"));
        row.put("pictureUrl", shown != null ? head(shown) : field(plannerId, "headUrl"));
        row.put("headurl", shown != null ? head(shown) : field(plannerId, "headUrl"));
        row.put("financialPlannerId", plannerId);
        row.put("answerNumber", String.valueOf(q.answers.size()));
        row.put("onlookerNumber", String.valueOf(onlookers(q)));
        row.put("adopterFinaNumber", String.valueOf(adopted));
        row.put("questionType", q.type);
        row.put("overdueTime", String.valueOf(hoursLeft(q.created)));
        row.put("overdueTimeAdopt", String.valueOf(q.answers.isEmpty() ? 0 : hoursLeft(q.answers.get(0).time)));
        row.put("followOverTime", String.valueOf(hoursLeft(q.created)));
        return row;
    }

    private static String field(String plannerId, String name) {
        return Planners.card(plannerId).get(name);
    }

    private static boolean expert(Answer a) {
        return Planners.isPlanner(a.answererId) || a.account != null && "2".equals(a.account.usertype);
    }

    private static String name(Answer a) {
        return a.account == null ? field(a.answererId, "anchorName") : a.account.nickname;
    }

    private static String head(Answer a) {
        return a.account == null ? field(a.answererId, "headUrl") : a.account.headurl;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static int intParam(StandinServer.Request r, String name) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? ("pageSize".equals(name) ? 10 : 1) : Integer.parseInt(value);
    }

    /** The page that pageNum (or pageNumber) and pageSize ask for, under "list". */
    private static Map<String, Object> page(StandinServer.Request r, List<Object> rows, String pageName) {
        int size = intParam(r, "pageSize");
        int from = Math.min(rows.size(), (intParam(r, pageName) - 1) * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(rows.subList(from, to)));
        return data;
    }
}
