package com.prirotix.bean;

/**
 * Second-level goods categories of one category; the zone screen parses the answer into it.
 */
public class GoodsSecondCategoryBean {
}
