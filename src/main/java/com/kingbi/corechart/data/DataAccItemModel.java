package com.kingbi.corechart.data;

/** One y item of an accumulated data point as the server sends it; no caller reads its fields. */
public class DataAccItemModel {
}
