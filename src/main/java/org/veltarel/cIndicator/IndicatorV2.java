/*
 * Compiles a K-line indicator formula into a statement list and evaluates it column-wise over bar
 * data, returning the results as JSON. compile runs stripComments and then the recursive-descent
 * Parser; run compiles on first use, turns each bar's o, h, l, c, v, a strings into columns bound
 * to short and long names, then evaluates statements in order with Eval, so each named result is
 * visible to later statements. Shown lines and DRAWTEXT or PARTLINE2 calls add entries to out_vars
 * in formula order, while hidden assignments only update the variable map. Every series has one
 * value per bar, and missing or non-numeric inputs become NaN.
 */
package org.veltarel.cIndicator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java replacement of the native indicator engine ("indicatorV2"): compiles a formula in the
 * usual K-line formula language (NAME:expr; shows a line, NAME:=expr; a hidden variable,
 * DRAWTEXT/PARTLINE2 draw calls) and runs it over bars given as maps with the keys o, h, l, c, v, a.
 * run() answers {"out_vars":[{"name","datas","draw":{"draw_text","draw_positions","part_lines"}}]};
 * a bar without a value holds -100000.
 */
public class IndicatorV2 {

    /**
     * Written in place of NaN or infinite values in the JSON, both for line data and for draw
     * prices.
     */
    public static final double NONE = -100000;

    private final String formula;
    /**
     * Null until compile; run compiles lazily, and a later setData reuses the compiled program.
     */
    private List<Stmt> program;
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();

    private IndicatorV2(String formula) {
        this.formula = formula;
    }

    /**
     * A null formula becomes empty text, which compiles to no statements and runs to an empty
     * out_vars array.
     */
    public static IndicatorV2 newIndicator(String formula) {
        return new IndicatorV2(formula == null ? "" : formula);
    }

    /**
     * Throws IllegalArgumentException with a character offset on a syntax error; calling it again
     * rebuilds the program.
     */
    public void compile() {
        program = new Parser(stripComments(formula)).parseProgram();
    }

    public void setData(ArrayList<HashMap<String, String>> src) {
        // The given list itself is kept, so changes made to it before run are seen by run.
        data = src == null ? new ArrayList<HashMap<String, String>>() : src;
    }

    public String run() {
        if (program == null) {
            compile();
        }
        int n = data.size();
        // Price columns and statement results share this map, so a formula can reassign a built-in
        // name such as C for the statements after it.
        Map<String, double[]> vars = new HashMap<>();
        // Six columns in the order of keys; a bar missing a key gets NaN in that column.
        double[][] cols = new double[6][n];
        String[] keys = {"o", "h", "l", "c", "v", "a"};
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < keys.length; k++) {
                cols[k][i] = parse(data.get(i).get(keys[k]));
            }
        }
        // Both names map to the same array, so O and OPEN are interchangeable.
        String[][] names = {{"O", "OPEN"}, {"H", "HIGH"}, {"L", "LOW"}, {"C", "CLOSE"}, {"V", "VOL"}, {"A", "AMOUNT"}};
        for (int k = 0; k < names.length; k++) {
            for (String name : names[k]) {
                vars.put(name, cols[k]);
            }
        }
        Eval eval = new Eval(n, vars);
        JsonArray outVars = new JsonArray();
        for (Stmt s : program) {
            // Draw calls are handled only as bare unnamed statements; their entry carries the call
            // name and drawing data in place of a value series.
            if (s.expr instanceof Call && s.name == null) {
                Call call = (Call) s.expr;
                if (call.fn.equals("DRAWTEXT") || call.fn.equals("PARTLINE2")) {
                    outVars.add(eval.draw(call));
                    continue;
                }
            }
            double[] v = eval.eval(s.expr);
            // An unnamed expression is still evaluated, so it can throw on an unknown name, but
            // its result is dropped.
            if (s.name == null) {
                continue;
            }
            // Stored before output so later statements can read it, for both := and : forms.
            vars.put(s.name, v);
            if (s.output) {
                JsonObject item = new JsonObject();
                item.addProperty("name", s.name);
                item.add("datas", toJson(v));
                item.add("draw", emptyDraw());
                outVars.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("out_vars", outVars);
        return result.toString();
    }

    /**
     * Null, empty or unparsable text becomes NaN, which flows through arithmetic and is written as
     * NONE at output.
     */
    private static double parse(String s) {
        if (s == null || s.isEmpty()) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JsonArray toJson(double[] v) {
        JsonArray a = new JsonArray();
        for (double d : v) {
            // For example, MA(C,5) starts with four NaN entries, which appear here as NONE.
            a.add(Double.isNaN(d) || Double.isInfinite(d) ? NONE : d);
        }
        return a;
    }

    private static JsonObject emptyDraw() {
        JsonObject draw = new JsonObject();
        draw.addProperty("draw_text", "");
        draw.add("draw_positions", new JsonArray());
        draw.add("part_lines", new JsonArray());
        return draw;
    }

    /**
     * Drops text from // to the end of the line but keeps the line break; a // between single
     * quotes stays, because quote parity is tracked per character.
     */
    private static String stripComments(String f) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < f.length(); i++) {
            char ch = f.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            }
            if (!quoted && ch == '/' && i + 1 < f.length() && f.charAt(i + 1) == '/') {
                // Leaves i on the newline or at the end, and the loop increment steps past it, so
                // the appended '\n' stands in for it.
                while (i < f.length() && f.charAt(i) != '\n') {
                    i++;
                }
                sb.append('\n');
                continue;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    // ---- syntax tree ----

    private static class Stmt {
        /**
         * Upper-cased target name, or null for a bare expression or draw call.
         */
        String name;
        /**
         * True for NAME: (a shown line), false for NAME:= (a hidden variable).
         */
        boolean output;
        Node expr;
    }

    private interface Node {
    }

    private static class Num implements Node {
        final double value;

        Num(double value) {
            this.value = value;
        }
    }

    /**
     * Text literal; only DRAWTEXT reads it, and evaluating it as a series throws.
     */
    private static class Str implements Node {
        final String text;

        Str(String text) {
            this.text = text;
        }
    }

    private static class Var implements Node {
        final String name;

        Var(String name) {
            this.name = name;
        }
    }

    /**
     * Function call holding the upper-cased name and its argument expressions in source order.
     */
    private static class Call implements Node {
        final String fn;
        final List<Node> args;

        Call(String fn, List<Node> args) {
            this.fn = fn;
            this.args = args;
        }
    }

    /**
     * Binary operator node; unary minus is stored as 0 - x, and != and == arrive already folded
     * into <> and =.
     */
    private static class Bin implements Node {
        final String op;
        final Node left, right;

        Bin(String op, Node left, Node right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }
    }

    // ---- parser ----

    private static class Parser {
        private final String src;
        private int pos;

        Parser(String src) {
            this.src = src;
        }

        /**
         * Each statement is NAME:=expr, NAME:expr or a bare expression, ended by ';' except at the
         * end of input; empty statements from repeated ';' are skipped.
         */
        List<Stmt> parseProgram() {
            List<Stmt> stmts = new ArrayList<>();
            while (true) {
                skipSpace();
                if (pos >= src.length()) {
                    return stmts;
                }
                if (peek(";")) {
                    pos++;
                    continue;
                }
                Stmt s = new Stmt();
                // Saved so that a leading name that is not an assignment target, such as MA in
                // MA(C,5), is read again as part of the expression.
                int start = pos;
                String ident = identifier();
                skipSpace();
                // := is tested before : because : is its prefix.
                if (ident != null && peek(":=")) {
                    pos += 2;
                    s.name = ident;
                } else if (ident != null && peek(":")) {
                    pos++;
                    s.name = ident;
                    s.output = true;
                } else {
                    pos = start;
                }
                // An unnamed AUTOFILTER statement is skipped up to its ';'.
                if (s.name == null && "AUTOFILTER".equals(ident)) {
                    skipStatement();
                    continue;
                }
                s.expr = or();
                skipSpace();
                // Trailing attributes (",COLORRED", ",BK" ...) only style the line.
                if (peek(",")) {
                    skipStatement();
                }
                skipSpace();
                // Only the last statement may lack its ';'; anything else left over is a syntax
                // error.
                if (pos < src.length()) {
                    expect(";");
                }
                stmts.add(s);
            }
        }

        /**
         * Stops on the ';' without consuming it, leaving it for the caller.
         */
        private void skipStatement() {
            while (pos < src.length() && src.charAt(pos) != ';') {
                pos++;
            }
        }

        /**
         * Precedence from low to high is or, and, compare, additive, term, unary, primary; each
         * binary level is left-associative, so 10-2-3 parses as (10-2)-3.
         */
        private Node or() {
            Node left = and();
            while (true) {
                skipSpace();
                if (peek("||")) {
                    pos += 2;
                } else if (peekWord("OR")) {
                    pos += 2;
                } else {
                    return left;
                }
                left = new Bin("||", left, and());
            }
        }

        private Node and() {
            Node left = compare();
            while (true) {
                skipSpace();
                if (peek("&&")) {
                    pos += 2;
                } else if (peekWord("AND")) {
                    pos += 3;
                } else {
                    return left;
                }
                left = new Bin("&&", left, compare());
            }
        }

        private Node compare() {
            Node left = additive();
            while (true) {
                skipSpace();
                String op = null;
                // Two-character operators are tried first so >= is not read as > followed by =.
                for (String o : new String[]{">=", "<=", "<>", "!=", "==", ">", "<", "="}) {
                    if (peek(o)) {
                        op = o;
                        break;
                    }
                }
                if (op == null) {
                    return left;
                }
                // != and == are folded into <> and = so Eval handles one spelling of each.
                pos += op.length();
                if (op.equals("!=")) {
                    op = "<>";
                } else if (op.equals("==")) {
                    op = "=";
                }
                // Comparisons chain left to right: A<B<C compares the 0/1 result of A<B with C.
                left = new Bin(op, left, additive());
            }
        }

        private Node additive() {
            Node left = term();
            while (true) {
                skipSpace();
                if (peek("+") || peek("-")) {
                    String op = String.valueOf(src.charAt(pos++));
                    left = new Bin(op, left, term());
                } else {
                    return left;
                }
            }
        }

        private Node term() {
            Node left = unary();
            while (true) {
                skipSpace();
                if (peek("*") || peek("/")) {
                    String op = String.valueOf(src.charAt(pos++));
                    left = new Bin(op, left, unary());
                } else {
                    return left;
                }
            }
        }

        private Node unary() {
            skipSpace();
            if (peek("-")) {
                pos++;
                // Unary minus becomes 0 - x and binds tighter than * and /, so -2*3 is (0-2)*3.
                return new Bin("-", new Num(0), unary());
            }
            if (peek("+")) {
                pos++;
                return unary();
            }
            return primary();
        }

        private Node primary() {
            skipSpace();
            if (pos >= src.length()) {
                throw error("unexpected end");
            }
            char ch = src.charAt(pos);
            if (ch == '(') {
                pos++;
                Node n = or();
                skipSpace();
                expect(")");
                return n;
            }
            if (ch == '\'') {
                // A string runs to the next single quote; there is no escape syntax.
                int end = src.indexOf('\'', pos + 1);
                if (end < 0) {
                    throw error("unclosed string");
                }
                String text = src.substring(pos + 1, end);
                pos = end + 1;
                return new Str(text);
            }
            // Numbers are runs of digits and dots only, with no exponent form; the run is handed
            // to Double.parseDouble as is.
            if (Character.isDigit(ch) || ch == '.') {
                int start = pos;
                while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
                    pos++;
                }
                return new Num(Double.parseDouble(src.substring(start, pos)));
            }
            String ident = identifier();
            if (ident == null) {
                throw error("unexpected '" + ch + "'");
            }
            skipSpace();
            if (peek("(")) {
                pos++;
                List<Node> args = new ArrayList<>();
                skipSpace();
                if (!peek(")")) {
                    do {
                        args.add(or());
                        skipSpace();
                    } while (peek(",") && ++pos > 0);
                }
                expect(")");
                return new Call(ident, args);
            }
            return new Var(ident);
        }

        private String identifier() {
            skipSpace();
            int start = pos;
            while (pos < src.length()) {
                char ch = src.charAt(pos);
                // Letters and underscores may start a name and digits may follow; the result is
                // upper-cased, so names ignore case.
                if (ch == '_' || Character.isLetter(ch) || (pos > start && Character.isDigit(ch))) {
                    pos++;
                } else {
                    break;
                }
            }
            // Returns null when no name starts here, with pos left after any skipped spaces.
            return pos > start ? src.substring(start, pos).toUpperCase() : null;
        }

        private boolean peekWord(String word) {
            if (!src.regionMatches(true, pos, word, 0, word.length())) {
                return false;
            }
            int end = pos + word.length();
            // The word also matches at end of input or before a character that cannot continue a
            // name.
            return end >= src.length() || !(Character.isLetterOrDigit(src.charAt(end)) || src.charAt(end) == '_');
        }

        private boolean peek(String s) {
            return src.startsWith(s, pos);
        }

        private void expect(String s) {
            if (!peek(s)) {
                throw error("expected '" + s + "'");
            }
            pos += s.length();
        }

        private void skipSpace() {
            while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
                pos++;
            }
        }

        /**
         * The offset in the message counts into the comment-stripped text.
         */
        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("formula error at " + pos + ": " + what);
        }
    }

    // ---- evaluation over whole series ----

    private static class Eval {
        /**
         * Number of bars; every series this class builds has this length.
         */
        final int n;
        final Map<String, double[]> vars;

        Eval(int n, Map<String, double[]> vars) {
            this.n = n;
            this.vars = vars;
        }

        double[] constant(double v) {
            double[] r = new double[n];
            java.util.Arrays.fill(r, v);
            return r;
        }

        /**
         * Every node yields a full series: a number is repeated for each bar, and a variable
         * returns its stored array itself.
         */
        double[] eval(Node node) {
            if (node instanceof Num) {
                return constant(((Num) node).value);
            }
            if (node instanceof Var) {
                String name = ((Var) node).name;
                // ISLASTBAR is 1 at the final bar and 0 elsewhere; with no bars it is an empty
                // series.
                if (name.equals("ISLASTBAR")) {
                    double[] r = constant(0);
                    if (n > 0) {
                        r[n - 1] = 1;
                    }
                    return r;
                }
                double[] v = vars.get(name);
                if (v == null) {
                    // Unknown names starting with COLOR evaluate to zeros instead of throwing.
                    if (name.startsWith("COLOR")) {
                        return constant(0);
                    }
                    throw new IllegalArgumentException("unknown name " + name);
                }
                return v;
            }
            if (node instanceof Bin) {
                return binary((Bin) node);
            }
            if (node instanceof Call) {
                return call((Call) node);
            }
            throw new IllegalArgumentException("text is no value");
        }

        private double[] binary(Bin b) {
            // Both sides are evaluated over all bars before combining, so && and || do not
            // short-circuit.
            double[] x = eval(b.left), y = eval(b.right), r = new double[n];
            for (int i = 0; i < n; i++) {
                double p = x[i], q = y[i];
                switch (b.op) {
                    case "+": r[i] = p + q; break;
                    case "-": r[i] = p - q; break;
                    case "*": r[i] = p * q; break;
                    // Division by zero yields NaN instead of infinity, e.g. 5/0 gives NaN and is
                    // written as NONE.
                    case "/": r[i] = q == 0 ? Double.NaN : p / q; break;
                    case ">": r[i] = p > q ? 1 : 0; break;
                    case "<": r[i] = p < q ? 1 : 0; break;
                    case ">=": r[i] = p >= q ? 1 : 0; break;
                    case "<=": r[i] = p <= q ? 1 : 0; break;
                    // Ordered tests and = give 0 when either side is NaN, and <> is made to give 0
                    // in that case too.
                    case "=": r[i] = p == q ? 1 : 0; break;
                    case "<>": r[i] = !Double.isNaN(p) && !Double.isNaN(q) && p != q ? 1 : 0; break;
                    case "&&": r[i] = truth(p) && truth(q) ? 1 : 0; break;
                    // The default branch is ||, the only operator the parser produces that the
                    // cases above do not cover.
                    default: r[i] = truth(p) || truth(q) ? 1 : 0; break;
                }
            }
            return r;
        }

        private static boolean truth(double v) {
            // NaN counts as false, like zero.
            return !Double.isNaN(v) && v != 0;
        }

        /** A period argument as a whole number of bars; NaN counts as 0. */
        private static int period(double v) {
            // Rounds to the nearest bar count, e.g. 2.5 becomes 3 and 2.4 becomes 2.
            return Double.isNaN(v) ? 0 : (int) Math.round(v);
        }

        private double[] arg(Call c, int i) {
            // A missing argument throws; extra arguments are ignored.
            if (c.args.size() <= i) {
                throw new IllegalArgumentException(c.fn + " needs " + (i + 1) + " arguments");
            }
            return eval(c.args.get(i));
        }

        private double[] call(Call c) {
            double[] r = new double[n];
            switch (c.fn) {
                // Simple average of the last m values, NaN until m bars exist: MA(C,3) is NaN at
                // index 1 and averages bars 0..2 at index 2. A NaN inside the window makes the
                // average NaN.
                case "MA": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        int m = period(p[i]);
                        if (m <= 0 || i + 1 < m) {
                            r[i] = Double.NaN;
                            continue;
                        }
                        double sum = 0;
                        for (int j = i - m + 1; j <= i; j++) {
                            sum += x[j];
                        }
                        r[i] = sum / m;
                    }
                    return r;
                }
                case "EMA": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        double m = period(p[i]);
                        // Seeds with the first value, then r = (2x + (m-1)prev)/(m+1); with m 3,
                        // prev 10 and x 14 that is (28+20)/4 = 12. A NaN result restarts from the
                        // current value.
                        r[i] = i == 0 || Double.isNaN(r[i - 1]) ? x[i] : (2 * x[i] + (m - 1) * r[i - 1]) / (m + 1);
                    }
                    return r;
                }
                case "SMA": {
                    double[] x = arg(c, 0), p = arg(c, 1), w = arg(c, 2);
                    for (int i = 0; i < n; i++) {
                        double m = period(p[i]);
                        // Weighted smoothing r = (w*x + (m-w)*prev)/m, seeded like EMA; SMA(x,3,1)
                        // with prev 9 and x 12 gives (12+18)/3 = 10.
                        r[i] = i == 0 || Double.isNaN(r[i - 1]) ? x[i] : (w[i] * x[i] + (m - w[i]) * r[i - 1]) / m;
                    }
                    return r;
                }
                case "STD": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        int m = period(p[i]);
                        // Sample standard deviation with divisor m-1 over the last m bars; it
                        // needs m of at least 2 and m bars of history, otherwise NaN.
                        if (m <= 1 || i + 1 < m) {
                            r[i] = Double.NaN;
                            continue;
                        }
                        double mean = 0;
                        for (int j = i - m + 1; j <= i; j++) {
                            mean += x[j];
                        }
                        mean /= m;
                        double sq = 0;
                        for (int j = i - m + 1; j <= i; j++) {
                            sq += (x[j] - mean) * (x[j] - mean);
                        }
                        r[i] = Math.sqrt(sq / (m - 1));
                    }
                    return r;
                }
                case "REF":
                case "REFX": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    // REF looks back and REFX looks ahead by the period; an index outside the data
                    // gives NaN, e.g. REF(C,1) at bar 0.
                    int sign = c.fn.equals("REF") ? -1 : 1;
                    for (int i = 0; i < n; i++) {
                        int j = i + sign * period(p[i]);
                        r[i] = j >= 0 && j < n ? x[j] : Double.NaN;
                    }
                    return r;
                }
                case "HHV":
                case "LLV": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    boolean high = c.fn.equals("HHV");
                    for (int i = 0; i < n; i++) {
                        int m = period(p[i]);
                        // A period of 0 or less takes every bar from the start; NaN entries are
                        // skipped, and a window holding only NaN gives NaN.
                        int from = m <= 0 ? 0 : Math.max(0, i - m + 1);
                        double best = Double.NaN;
                        for (int j = from; j <= i; j++) {
                            if (!Double.isNaN(x[j]) && (Double.isNaN(best) || (high ? x[j] > best : x[j] < best))) {
                                best = x[j];
                            }
                        }
                        r[i] = best;
                    }
                    return r;
                }
                case "COUNT": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        int m = period(p[i]);
                        // Same window rule as HHV: a period of 0 or less counts from bar 0.
                        int from = m <= 0 ? 0 : Math.max(0, i - m + 1);
                        int count = 0;
                        for (int j = from; j <= i; j++) {
                            count += truth(x[j]) ? 1 : 0;
                        }
                        r[i] = count;
                    }
                    return r;
                }
                case "VALUEWHEN": {
                    double[] cond = arg(c, 0), x = arg(c, 1);
                    // Holds the value of x from the latest bar where cond was true; NaN before the
                    // first true bar.
                    double last = Double.NaN;
                    for (int i = 0; i < n; i++) {
                        if (truth(cond[i])) {
                            last = x[i];
                        }
                        r[i] = last;
                    }
                    return r;
                }
                case "BARSLAST": {
                    double[] cond = arg(c, 0);
                    int last = -1;
                    for (int i = 0; i < n; i++) {
                        if (truth(cond[i])) {
                            last = i;
                        }
                        // Bars since the latest true cond, 0 on the true bar itself and NaN before
                        // any.
                        r[i] = last < 0 ? Double.NaN : i - last;
                    }
                    return r;
                }
                case "CROSS": {
                    double[] a = arg(c, 0), b = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        // 1 only on the bar where a moves from at or below b to above it; bar 0 is
                        // never a cross, and NaN on either bar gives 0.
                        r[i] = i > 0 && a[i] > b[i] && a[i - 1] <= b[i - 1] ? 1 : 0;
                    }
                    return r;
                }
                case "BACKSET": {
                    double[] x = arg(c, 0), p = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        if (truth(x[i])) {
                            // Marks the true bar and the period-1 bars before it with 1; marks are
                            // never cleared, and a period of 0 or less marks nothing.
                            for (int j = Math.max(0, i - period(p[i]) + 1); j <= i; j++) {
                                r[j] = 1;
                            }
                        }
                    }
                    return r;
                }
                case "IF": {
                    double[] cond = arg(c, 0), a = arg(c, 1), b = arg(c, 2);
                    for (int i = 0; i < n; i++) {
                        // Both branches are evaluated in full; the condition only picks a value
                        // per bar.
                        r[i] = truth(cond[i]) ? a[i] : b[i];
                    }
                    return r;
                }
                case "MAX":
                case "MIN": {
                    double[] a = arg(c, 0), b = arg(c, 1);
                    for (int i = 0; i < n; i++) {
                        // Math.max and Math.min give NaN when either side is NaN.
                        r[i] = c.fn.equals("MAX") ? Math.max(a[i], b[i]) : Math.min(a[i], b[i]);
                    }
                    return r;
                }
                case "ABS": {
                    double[] a = arg(c, 0);
                    for (int i = 0; i < n; i++) {
                        r[i] = Math.abs(a[i]);
                    }
                    return r;
                }
                default:
                    throw new IllegalArgumentException("unknown function " + c.fn);
            }
        }

        /** DRAWTEXT(cond, price, 'text') and PARTLINE2(price, cond1, color1, cond2, color2). */
        JsonObject draw(Call c) {
            // Starts from the empty draw so the keys this call leaves unused still appear in the
            // JSON.
            JsonObject draw = emptyDraw();
            JsonArray items = new JsonArray();
            if (c.fn.equals("DRAWTEXT")) {
                double[] cond = arg(c, 0), price = arg(c, 1);
                // The text must be a quoted literal; any other third argument, or none, gives
                // empty text.
                String text = c.args.size() > 2 && c.args.get(2) instanceof Str ? ((Str) c.args.get(2)).text : "";
                for (int i = 0; i < n; i++) {
                    JsonObject p = new JsonObject();
                    // One position per bar: the price where cond holds and the price is a number,
                    // NONE elsewhere.
                    p.addProperty("price", truth(cond[i]) && !Double.isNaN(price[i]) ? price[i] : NONE);
                    items.add(p);
                }
                draw.addProperty("draw_text", text);
                draw.add("draw_positions", items);
            } else {
                double[] price = arg(c, 0);
                List<double[]> conds = new ArrayList<>();
                List<String> colors = new ArrayList<>();
                // Arguments after the price are read as (condition, colour) pairs, and a trailing
                // unpaired argument is ignored; a colour that is not a plain name becomes empty
                // text.
                for (int k = 1; k + 1 < c.args.size(); k += 2) {
                    conds.add(eval(c.args.get(k)));
                    Node color = c.args.get(k + 1);
                    colors.add(color instanceof Var ? ((Var) color).name : "");
                }
                for (int i = 0; i < n; i++) {
                    JsonObject p = new JsonObject();
                    String color = null;
                    // The first true condition in argument order picks the colour; with none true
                    // the bar gets NONE and an empty colour.
                    for (int k = 0; k < conds.size() && color == null; k++) {
                        if (truth(conds.get(k)[i])) {
                            color = colors.get(k);
                        }
                    }
                    p.addProperty("price", color != null && !Double.isNaN(price[i]) ? price[i] : NONE);
                    p.addProperty("color", color == null ? "" : color);
                    items.add(p);
                }
                draw.add("part_lines", items);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", c.fn);
            // Draw entries carry an empty datas array.
            item.add("datas", new JsonArray());
            item.add("draw", draw);
            return item;
        }
    }
}
