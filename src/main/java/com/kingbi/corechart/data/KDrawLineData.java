package com.kingbi.corechart.data;

/** A line the user drew on a K-line, as the quote cache stores it; no caller reads its fields. */
public class KDrawLineData {
}
