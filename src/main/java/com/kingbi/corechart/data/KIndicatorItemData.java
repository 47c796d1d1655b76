package com.kingbi.corechart.data;

import java.util.List;

/**
 * One output of the indicator engine: a named series (one value a bar, -100000 where there is
 * none) and, for draw calls, what to draw at each bar.
 */
public class KIndicatorItemData {
    private String name;
    private List<Double> datas;
    private Draw draw;

    public String getName() {
        return name;
    }

    public List<Double> getDatas() {
        return datas;
    }

    public Draw getDraw() {
        return draw;
    }

    public static class Draw {
        private String draw_text;
        private List<KIndicatorTextData> draw_positions;
        private List<KIndicatorPartLineData> part_lines;

        public String getDraw_text() {
            return draw_text;
        }

        public List<KIndicatorTextData> getDraw_positions() {
            return draw_positions;
        }

        public List<KIndicatorPartLineData> getPart_lines() {
            return part_lines;
        }
    }
}
