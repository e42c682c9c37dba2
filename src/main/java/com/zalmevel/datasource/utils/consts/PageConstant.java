/*
 * Keys for paging request parameters and paged results; both the pageNo and pageSize style and the
 * current and size style are present, as are total and totalCount.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * 分页
 */
public class PageConstant {

    public static final String PAGE_NO = "pageNo";
    public static final String PAGE_SIZE = "pageSize";
    public static final String SIZE = "size";
    public static final String CURRENT = "current";
    public static final String TOTAL = "total";
    public static final String RECORDS = "records";
    public static final String COUNT = "count";
    public static final String LIST = "list";

    /**
     * Keys for a second paging level, separate from pageNo and pageSize.
     */
    public static final String SUB_PAGE_NO = "subPageNo";
    public static final String SUB_PAGE_SIZE = "subPageSize";

    public static final String TOTAL_PAGE = "totalPage";

    public static final String TOTAL_COUNT = "totalCount";

}
