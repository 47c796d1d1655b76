/*
 * Compiles indicator formulas into IndicatorV2 instances, caches them per key and runs them over
 * bar data, parsing the engine's JSON output into KIndicatorData. Each calculate call resolves the
 * formula text, either from the built-in table in getFormula or from the caller. It then gets the
 * cached compiled instance or compiles a new one, and hands that instance the data to run. The
 * cache is the only state and is shared by every call on the same calculator, so a key keeps its
 * first compiled formula until removeIndicator drops it.
 */
package org.veltarel.finance.quotes.indicator;

import com.kingbi.corechart.data.KIndicatorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.veltarel.cIndicator.IndicatorV2;

public class IndicatorCalculator {

    /**
     * Maps a cache key to an already compiled indicator. It is a plain HashMap, and entries stay
     * until removeIndicator is called.
     */
    Map<String, IndicatorV2> indicatorCache = new HashMap<>();

    /**
     * 通过公式cache key获取指标计算值
     *
     * @param cacheKey 指标公式cache key
     * @param src      数据
     * @return 计算好的KIndicatorData
     */
    public KIndicatorData calculate(String cacheKey, ArrayList<HashMap<String, String>> src) {
        // getFormula runs on every call even when the key is already cached; in that case its text
        // goes unused. A key with no case in getFormula yields the empty string, and that empty
        // text is what gets compiled and cached.
        IndicatorV2 i = getOrCreateIndicator(cacheKey, getFormula(cacheKey));
        return runIndicator(i, src);
    }

    /**
     * Works like the table-based overload, but the caller supplies the formula text. On a cache
     * hit the formula argument is ignored, so a changed formula needs a new key or a
     * removeIndicator call for the same key first.
     */
    public KIndicatorData calculate(String cacheKey, String formula, ArrayList<HashMap<String, String>> src) {
        IndicatorV2 i = getOrCreateIndicator(cacheKey, formula);
        return runIndicator(i, src);
    }


    /**
     * Compiles only on a cache miss, so a key is compiled once and the instance is reused on later
     * calls.
     */
    private IndicatorV2 getOrCreateIndicator(String formulaKey, String formula) {
        if (indicatorCache.get(formulaKey) == null) {
            IndicatorV2 i = IndicatorV2.newIndicator(formula);
            // compile runs before the instance is stored, so every cached entry is compiled. If
            // compile throws, nothing is stored and the next call for that key tries again.
            i.compile();
            indicatorCache.put(formulaKey, i);
            return i;
        } else {
            return indicatorCache.get(formulaKey);
        }
    }

    /**
     * Drops the compiled indicator so the next calculate call for this key compiles the formula
     * again; an unknown key leaves the cache unchanged.
     */
    public void removeIndicator(String cacheKey) {
        if (indicatorCache.get(cacheKey) != null) {
            indicatorCache.remove(cacheKey);
        }
    }

    private KIndicatorData runIndicator(IndicatorV2 indicatorV2, ArrayList<HashMap<String, String>> src) {
        // setData comes before run so that the run uses this call's src rather than data given to
        // the same cached instance on an earlier call.
        indicatorV2.setData(src);
        // Only the run step is timed, in milliseconds, and the time is written to the debug log
        // under the IndicatorParse tag.
        long t1 = System.currentTimeMillis();
        String reuslt = indicatorV2.run();
        LogUtil.debug("IndicatorParse", "解析耗时：" + (System.currentTimeMillis() - t1));
        // Gson returns null for a null JSON string, so a caller can receive a null KIndicatorData.
        KIndicatorData indicatorData = GsonHolder.getGson().fromJson(reuslt, KIndicatorData.class);
        return indicatorData;
    }


    //指标基础公式
    @SuppressWarnings("SpellCheckingInspection")
    private String getFormula(String cacheKey) {
        // Keys are matched case-sensitively, so "auto" must be lower case while the other keys are
        // upper case. A null key throws NullPointerException from the string switch, and any
        // unlisted key leaves formula as the empty string.
        String formula = "";
        switch (cacheKey) {
            case "CLASSIC":
                // With H=12, L=8, C=10 the text gives P=10, R1=2*10-8=12, R2=10+12-8=14,
                // R3=12+2*(10-8)=16, S1=8, S2=6 and S3=8-(12-10)*2=4.
                formula = "P:(H+L+C)/3;R1:(2*P)-L;R2:P+H-L;R3:H+2*(P-L);S1:(2*P)-H;S2:P-H+L;S3:L-(H-P)*2;";
                break;
            case "FIBONACCI":
                // Uses the same P as CLASSIC and offsets each level by a multiple of H-L. With
                // H=12, L=8, C=10, H-L=4, so R1=10+4*0.382=11.528, R3=14, S1=8.472 and S3=6.
                formula = "P:(H+L+C)/3;R1:P+(H-L)*0.382;R2:P+(H-L)*0.618;R3:P+(H-L);S1:P-(H-L)*0.382;S2:P-(H-L)*0.618;S3:P-(H-L);";
                break;
            case "WOODIE":
                // P counts C twice and divides by 4, so H=12, L=8, C=10 gives (12+8+20)/4=10. This
                // table stops at R2 and S2.
                formula = "P:(H+L+2*C)/4;R1:(2*P)-L;R2:P+H-L;S1:(2*P)-H;S2:P-H+L;";
                break;
            case "TLD":
                // Statements are joined with newline separators, each still ends in a semicolon,
                // and the last one is AUTOFILTER. MM is set once to 5 and then used inside both A
                // and B, so changing that one value changes both.
                formula = "MM:=5;\n" +
                        "A:=REF(HHV(HIGH,MM),2);\n" +
                        "B:=REF(LLV(LOW,MM),2);\n" +
                        "D:=REF(LOW,1);\n" +
                        "E:=REF(HIGH,1);\n" +
                        "F:=IF(B>D&&C>B,1,0);\n" +
                        "G:=IF(E>A&&C<A,2,0);\n" +
                        "AVGM:=(A+B)/2,COLORBLUE;\n" +
                        "BKC:=F=1&&(A-AVGM)/AVGM<0.02,BK;\n" +
                        "SKC:=G=2&&(A-AVGM)/AVGM<0.02,SK;\n" +
                        "BZS:=VALUEWHEN(BKC,REF(LOW,1)),COLORGREEN;\n" +
                        "SZS:=VALUEWHEN(SKC,REF(HIGH,1)),COLORYELLOW;\n" +
                        "BP1:=C<BZS,BP;\n" +
                        "SP1:=C>SZS,SP;\n" +
                        "BP2:=REF(C,1)>REF(O,1)&&C<O&&LOW<REF(LOW,1),BP;\n" +
                        "SP2:=REF(C,1)<REF(O,1)&&C>O&&HIGH>REF(HIGH,1),SP;\n" +
                        "AUTOFILTER;";
                break;
            case "CAMILLA":
                // Levels are measured from C rather than from P, with H-L scaled by 1.1 and
                // divided by 12, 6 or 4. With H=12, L=8, C=10 this gives R1=10+4.4/12≈10.367,
                // R2≈10.733, R3=11.1 and S3=8.9.
                formula = "P:(H+L+C)/3;R1:(H-L)*1.1/12+C;R2:(H-L)*1.1/6+C;R3:(H-L)*1.1/4+C;S1:C-(H-L)*1.1/12;S2:C-(H-L)*1.1/6;S3:C-(H-L)*1.1/4;";
                break;
            case "DENMARK":
                // P chooses one of three sums of REC, REH and REL according to how REC compares
                // with O, and both levels are P/2 minus one of those values. With REH=12, REL=8,
                // REC=10 and O=9, REC>O selects REH*2+REL+REC=42, so R1=21-8=13 and S1=21-12=9.
                formula = "REC:=REF(C,1);REH:=REF(H,1);REL:=REF(L,1);P:=IF(REC<O,REH+REL*2+REC,IF(REC>O,REH*2+REL+REC,REH+REL+REC*2));R1:P/2-REL;S1:P/2-REH;";
                break;
            case "BDSB":
                // The blank lines between the concatenated pieces add nothing to the text. The two
                // DRAWTEXT statements carry their label strings in single quotes inside the Java
                // string.
                formula = "TR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));" +
                        "ATR:=MAX(MA(TR,13),MA(TR,30));" +
                        "MA30:=MA(C,30);" +
                        "CUD:=MAX(C,MA(C,30))+ ATR*3;" +
                        "CUU:=MIN(C,MA(C,30))- ATR*3;" +
                        "BST:VALUEWHEN(CUD=LLV(CUD,14),CUD);" +
                        "SST:VALUEWHEN(CUU=HHV(CUU,14),CUU);" +
                        "HCBA:=BARSLAST(CROSS(CLOSE,BST));" +
                        "LCBA:=BARSLAST(CROSS(SST,C));" +

                        "DRAWTEXT(CROSS(LCBA,HCBA),MIN(O,C)-ATR*1,'看多');" +

                        "DRAWTEXT(CROSS(HCBA,LCBA),MAX(O,C)+ATR*1,'看空');";
                break;
            case "YTJ":
                // Uses the same newline-separated layout as TLD and also ends in AUTOFILTER. The
                // value 21 appears in REFH, REFL and MA21, so each must be edited separately.
                formula = "REFH:=REF(HHV(HIGH,21),1);\n" +
                        "REFL:=REF(LLV(LOW,21),1);\n" +
                        "BCOND:=CROSS(HIGH,REFH);\n" +
                        "SCOND:=CROSS(REFL,LOW);\n" +
                        "B:=IF(BCOND,1,0);\n" +
                        "S:=IF(SCOND,1,0);\n" +
                        "BC:=B=1,BK,COLORRED;\n" +
                        "SC:=S=1,SK,COLORGREEN;\n" +
                        "MA21:=MA(C,21),COLORRED;\n" +
                        "BZS:=VALUEWHEN(BC,MA21),COLORBLUE;\n" +
                        "SZS:=VALUEWHEN(SC,MA21),COLORYELLOW;\n" +
                        "BP1:=C<=BZS,BP;\n" +
                        "SP1:=C>=SZS,SP;\n" +
                        "BP2:=REF(C,1)>REF(O,1)&&C<O&&LOW<REF(LOW,1),BP;\n" +
                        "SP2:=REF(C,1)<REF(O,1)&&C>O&&HIGH>REF(HIGH,1),SP;\n" +
                        "AUTOFILTER;";
                break;
            case "WUZHISHAN":
                // P, R1 and S1 use the value 20, while the STD term in R2 and S2 uses 26.
                formula = "P: MA(C, 20);R1:P+STD(C,20)*1;R2:P+STD(C,26)*2;S1:P-STD(C,20)*1;S2:P-STD(C,26)*2;";
                break;
            case "auto":
                // This is the only lower-case key, and it holds a single PARTLINE2 statement.
                formula = "PARTLINE2(C * 1.5,C>O,COLORRED,C<O,COLORGREEN);";
                break;
            case "CG":
                // The "//" pieces and blank lines inside this string are part of the formula text
                // handed to IndicatorV2, not Java comments, so they reach the engine as written.
                // The text starts with a newline and ends with an empty piece.
                formula = "\n" +
                        "MA55:MA(C,55);//压力支撑1\n" +
                        "MAL:=30;\n" +
                        "FACTOR:=3;\n" +
                        "TR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));\n" +
                        "ATR:= MA(TR,50);\n" +
                        "CURRDN:=MA(CLOSE,MAL)+ ATR*FACTOR;\n" +
                        "CURRUP:=MA(CLOSE,MAL)- ATR*FACTOR;\n" +
                        "核心点位C:VALUEWHEN(CURRDN=LLV(CURRDN,14),CURRDN);\n" +
                        "核心点位G:VALUEWHEN(CURRUP=HHV(CURRUP,14),CURRUP);\n" +
                        "\n" +
                        "TT:=VALUEWHEN(CURRDN=LLV(CURRDN,14),CURRDN);\n" +
                        "WW:=VALUEWHEN(CURRUP=HHV(CURRUP,14),CURRUP);\n" +
                        "\n" +
                        "//压力支撑2\n" +
                        "X:=5;\n" +
                        "Y:=15;\n" +
                        "TRR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));\n" +
                        "ATRR:= MA(TRR,50);\n" +
                        "STPL:=SMA(LOW,5,1);\n" +
                        "STPH:=SMA(HIGH,5,1);\n" +
                        "\n" +
                        "KK:=LLV(STPL,X)+Y/10*ATRR;\n" +
                        "II:=HHV(STPH,X)-Y/10*ATRR;\n" +
                        "\n" +
                        "//压力支撑3\n" +
                        "MID :=  MA(CLOSE,20);\n" +
                        "UDD:=MID + 2*STD(CLOSE,26);\n" +
                        "LDD:=MID - 2*STD(CLOSE,26);\n" +
                        "\n" +
                        "//多空\n" +
                        "CHH:=HHV(HIGH,10);\n" +
                        "CLL:=LLV(LOW,10);\n" +
                        "CHH1:=BARSLAST((CHH > REF(CHH,1)));\n" +
                        "CLL1:=BARSLAST((CLL < REF(CLL,1)));\n" +
                        "\n" +
                        "DRAWTEXT(CROSS(CLL1,CHH1),L,'看多');\n" +
                        "DRAWTEXT(CROSS(CHH1,CLL1),H,'看空');\n" +
                        "\n" +
                        "//压力位支撑位\n" +
                        "G1:=MA(C,5);\n" +
                        "D1:=MA(C,10);\n" +
                        "NNH:=BARSLAST(H=HHV(H,7));\n" +
                        "NNL:=BARSLAST(L=LLV(L,7));\n" +
                        "NN:=IF(REF(G1,NNH)>REF(D1,NNH) AND NNH<=4,NNH,IF(REF(G1,NNL)<REF(D1,NNL) AND NNL<=4,NNL,5));\n" +
                        "NB:=IF(ISLASTBAR AND NN>0,NN,5);\n" +
                        "HH:=REF(H,NB)=HHV(H,6);\n" +
                        "LL:=REF(L,NB)=LLV(L,6);\n" +
                        "FG01:=BACKSET(HH,NB+1)>BACKSET(HH,NB);//只设置前面第6个\n" +
                        "FD01:=BACKSET(LL,NB+1)>BACKSET(LL,NB);\n" +
                        "FG02:=FG01=FD01 AND G1>D1;\n" +
                        "FD02:=FG01=FD01 AND G1<D1;\n" +
                        "TTTT:=BARSLAST(FD01);\n" +
                        "FG0:=FG01 AND IF(FG02=1,H=HHV(H,BARSLAST(REF(FD01,1))+1),H=HHV(H,IF(BARSLAST(L=LLV(L,7))>=5,5,BARSLAST(FD01)))) AND FD02=0;\n" +
                        "FD0:=FD01 AND IF(FD02=1,L=LLV(L,BARSLAST(REF(FG01,1))+1),L=LLV(L,IF(BARSLAST(H=HHV(H,7))>=5,5,BARSLAST(FG01))))  AND FG02=0;\n" +
                        "GT:=BARSLAST(FG0);\n" +
                        "DT:=BARSLAST(FD0);\n" +
                        "LLLL:=DT=0 AND REF(DT,1)<GT AND L>REF(L,REF(DT,1)+1);\n" +
                        "FG1:=BACKSET(REFX(GT,1)=0 AND GT<DT AND REFX(H,1)>=REF(H,GT),GT+1);\n" +
                        "FD1:=BACKSET(REFX(DT,1)=0 AND DT<GT AND REFX(L,1)<=REF(L,DT),DT+1);\n" +
                        "FG11:=IF(GT=0 AND REF(GT,1)<DT AND IF(REF(G1,BARSLAST(L=LLV(L,7)))>REF(D1,BARSLAST(L=LLV(L,7))),BARSLAST(L=LLV(L,7))<5,1) AND  H<REF(H,REF(GT,1)+1),1,0);\n" +
                        "FD11:=IF(DT=0 AND REF(DT,1)<GT AND IF(REF(G1,BARSLAST(H=HHV(H,7)))<REF(D1,BARSLAST(H=HHV(H,7))),BARSLAST(H=HHV(H,7))<5,1) AND L>REF(L,REF(DT,1)+1),1,0);\n" +
                        "//再次周期\n" +
                        "GT1:=BARSLAST(FG11<>1 AND FG1<>1 AND FG0);\n" +
                        "DT1:=BARSLAST(FD11<>1 AND FD1<>1 AND FD0);\n" +
                        "FD2:=BACKSET(REFX(GT1,1)=0 AND DT1<3 AND GT1-DT1<4 AND REF(L,DT1)>LLV(L,GT1+5),DT1+1);\n" +
                        "FG2A:=BACKSET(REFX(GT1,1)=0 AND DT1<3 AND GT1-DT1<4 AND REF(L,DT1)<=LLV(L,GT1+5) AND REF(H,GT1)>HHV(H,GT1+5),GT1+1);\n" +
                        "FG2B:=IF(GT1=0 AND DT1<4 AND REF(GT1,1)-DT1<4 AND REF(L,DT1)<=LLV(L,REF(GT1,1)+6) AND H>HHV(H,REF(GT1,1)+6),1,0);\n" +
                        "FG2:=BACKSET(REFX(DT1,1)=0 AND GT1<3 AND DT1-GT1<4 AND REF(H,GT1)<HHV(H,DT1+5),GT1+1);\n" +
                        "FD2A:=BACKSET(REFX(DT1,1)=0 AND GT1<3 AND DT1-GT1<4 AND REF(H,GT1)>=HHV(H,DT1+5) AND REF(L,DT1)>LLV(L,DT1+5),DT1+1);\n" +
                        "FD2B:=IF(DT1=0 AND GT1<4 AND REF(DT1,1)-GT1<4 AND REF(H,GT1)>=HHV(H,REF(DT1,1)+6) AND L>LLV(L,REF(DT1,1)+6),1,0);\n" +
                        "TTTTTT:=H<REF(H,REF(GT1,1)+1) AND DT1<4;\n" +
                        "HHHHHH:=REF(LLV(L,10),DT1);\n" +
                        "FG21:=IF(GT1=0 AND DT1<4 AND H<=REF(H,REF(GT1,1)+1)  ,1,0);\n" +
                        "FD21:=IF(DT1=0 AND GT1<4  AND L>=REF(L,REF(DT1,1)+1) ,1,0);\n" +
                        "FD231:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND GT1-DT1<4 AND REFX(H,1)>REF(H,GT1) AND REF(L,DT1)>REF(LLV(L,10),DT1),DT1+1);\n" +
                        "FG23:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND  GT1-DT1<4 AND REFX(H,1)>REF(H,GT1) AND (REF(H,GT1)<REF(HHV(H,13),GT1) OR REF(FD231,DT1)=0),GT1+1);\n" +
                        "FG231:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)<REF(L,DT1) AND REF(H,GT1)<REF(HHV(H,10),GT1) ,GT1+1);\n" +
                        "FD23:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)<REF(L,DT1) AND ( REF(L,DT1)>REF(LLV(L,13),DT1) OR REF(FG231,GT1)=0),DT1+1);\n" +
                        "FDD23:=REF(H,GT1)<REF(HHV(H,10),GT1) OR REF(FD23,DT1)=0;\n" +
                        "FD24:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND GT1-DT1<4 AND REFX(H,1)<HHV(H,GT1+3) AND REF(L,DT1)>LLV(L,DT1+5),DT1+1);\n" +
                        "FG24:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)>LLV(L,DT1+3) AND REF(H,GT1)<HHV(H,GT1+5),GT1+1);\n" +
                        "GT2:=BARSLAST(FG21<>1 AND FG23<>1 AND FG231<>1 AND FG24<>1   AND FG2<>1 AND FG2A<>1 AND FG2B<>1 AND GT1=0);\n" +
                        "DT2:=BARSLAST(FD21<>1 AND FD23<>1 AND FD231<>1 AND FD24<>1  AND FD2<>1 AND FD2A<>1 AND FD2B<>1 AND DT1=0);\n" +
                        "FG3:=BACKSET(REFX(GT2,1)=0 AND GT2<DT2 AND REFX(H,1)>=REF(H,GT2),GT2+1);\n" +
                        "FD3:=BACKSET(REFX(DT2,1)=0 AND DT2<GT2 AND REFX(L,1)<=REF(L,DT2),DT2+1);\n" +
                        "FG31:=IF(GT2=0 AND REF(GT2,1)<DT2 AND H<REF(H,REF(GT2,1)+1),1,0);\n" +
                        "FD31:=IF(DT2=0 AND REF(DT2,1)<GT2 AND L>REF(L,REF(DT2,1)+1),1,0);\n" +
                        "GT3:=BARSLAST(GT2=0 AND FG3<>1 AND FG31<>1 );\n" +
                        "DT3:=BARSLAST(DT2=0 AND  FD3<>1 AND FD31<>1);\n" +
                        "FG4:=BACKSET(REFX(GT3,1)=0 AND GT3<DT3 AND REFX(H,1)>=REF(H,GT3),GT3+1);\n" +
                        "FD4:=BACKSET(REFX(DT3,1)=0 AND DT3<GT3 AND REFX(L,1)<=REF(L,DT3),DT3+1);\n" +
                        "FG41:=IF(GT3=0 AND REF(GT3,1)<DT3 AND H<REF(H,REF(GT3,1)+1),1,0);\n" +
                        "FD41:=IF(DT3=0 AND REF(DT3,1)<GT3 AND L>REF(L,REF(DT3,1)+1),1,0);\n" +
                        "HHH:=GT3=0 AND FG31<>1 AND  FG3<>1;\n" +
                        "LLL:=DT3=0 AND FD31<>1 AND  FD3<>1;\n" +
                        "H11:=VALUEWHEN(HHH,H);\n" +
                        "L1:=VALUEWHEN(LLL,L);\n" +
                        "\n" +
                        "HHH1:=VALUEWHEN(HHH,H);\n" +
                        "LLL1:=VALUEWHEN(LLL,L);\n" +
                        "H2:=VALUEWHEN(HHH,REF(HHH1,1));\n" +
                        "L2:=VALUEWHEN(LLL,REF(LLL1,1));\n" +
                        "\n" +
                        "DRAWTEXT((CROSS(C,HHH1)&&C>TT&&C>KK&&C>UDD)||(HHH&&H2<HHH1&&H>TT&&H>KK&&H>UDD),H,'压力');\n" +
                        "DRAWTEXT((CROSS(LLL1,C)&&C<WW&&C<II&&C<LDD)||(LLL&&L2>LLL1&&L<WW&&L<II&&L<LDD),L,'支撑');\n" +
                        "";
                break;
            default:
                break;
        }
        return formula;
    }


}
