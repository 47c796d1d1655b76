/*
 * Runs IndicatorV2 formulas over small made-up bars and checks the JSON that run returns. bars
 * turns each {open, high, low, close} row into a map keyed o, h, l and c with the numbers as
 * strings. run creates the indicator, compiles it, sets the data and parses the out_vars array.
 * Each output entry has a name and a datas array with one value per bar, or a draw object for a
 * drawing call.
 */
package org.veltarel.cIndicator;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class IndicatorV2Test {

    private static ArrayList<HashMap<String, String>> bars(double[][] ohlc) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (double[] b : ohlc) {
            HashMap<String, String> m = new HashMap<>();
            // String concatenation prints the double, so 11 becomes "11.0" and 10.5 stays "10.5".
            m.put("o", "" + b[0]);
            m.put("h", "" + b[1]);
            m.put("l", "" + b[2]);
            m.put("c", "" + b[3]);
            list.add(m);
        }
        return list;
    }

    private static JsonArray run(String formula, ArrayList<HashMap<String, String>> data) {
        IndicatorV2 i = IndicatorV2.newIndicator(formula);
        // The calls run in the order newIndicator, compile, setData, run.
        i.compile();
        i.setData(data);
        return JsonParser.parseString(i.run()).getAsJsonObject().getAsJsonArray("out_vars");
    }

    @Test
    public void classicPivotOfOneBar() {
        // H=12, L=9, C=10.5: P = 10.5, R1 = 2P-L = 12, S1 = 2P-H = 9, R3 = H+2(P-L) = 15
        JsonArray out = run("P:(H+L+C)/3;R1:(2*P)-L;R3:H+2*(P-L);S1:(2*P)-H;", bars(new double[][]{{11, 12, 9, 10.5}}));
        // Outputs follow formula order, P, R1, R3, S1, so index 2 holds R3 and index 3 holds S1.
        assertEquals("P", out.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(10.5, out.get(0).getAsJsonObject().getAsJsonArray("datas").get(0).getAsDouble(), 1e-9);
        assertEquals(12, out.get(1).getAsJsonObject().getAsJsonArray("datas").get(0).getAsDouble(), 1e-9);
        assertEquals(15, out.get(2).getAsJsonObject().getAsJsonArray("datas").get(0).getAsDouble(), 1e-9);
        assertEquals(9, out.get(3).getAsJsonObject().getAsJsonArray("datas").get(0).getAsDouble(), 1e-9);
    }

    @Test
    public void hiddenVariablesMissingBarsAndDrawText() {
        // closes 10, 11, 12, 11, 13: MTM(2) = -, -, 2, 0, 1; CROSS(C, 11.5) at bars 2 and 4
        ArrayList<HashMap<String, String>> d = bars(new double[][]{{10, 11, 9, 10}, {11, 12, 10, 11},
                {12, 13, 11, 12}, {11, 12, 10, 11}, {13, 14, 12, 13}});
        // N is declared with :=, so it is not output: only MTM and the DRAWTEXT entry remain, two
        // in all.
        JsonArray out = run("N:=2;MTM:CLOSE-REF(CLOSE,N);DRAWTEXT(CROSS(C,11.5),L,'看多');", d);
        assertEquals(2, out.size());
        JsonArray mtm = out.get(0).getAsJsonObject().getAsJsonArray("datas");
        // -100000 marks a bar with no value: bar 1 has no close two bars back; bar 2 gives 12 − 10
        // = 2.
        assertEquals(-100000, mtm.get(1).getAsDouble(), 0);
        assertEquals(2, mtm.get(2).getAsDouble(), 0);
        JsonObject draw = out.get(1).getAsJsonObject().getAsJsonObject("draw");
        assertEquals("看多", draw.get("draw_text").getAsString());
        // At bar 2 the close moves from 11 to 12, crossing 11.5, so the text sits at that bar's
        // low, 11; bar 3 closes at 11 with no cross, so its price is the missing marker.
        assertEquals(11, draw.getAsJsonArray("draw_positions").get(2).getAsJsonObject().get("price").getAsDouble(), 0);
        assertEquals(-100000, draw.getAsJsonArray("draw_positions").get(3).getAsJsonObject().get("price").getAsDouble(), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownFunctionFailsAtRun() {
        run("X:FOO(C);", bars(new double[][]{{1, 1, 1, 1}}));
    }
}
