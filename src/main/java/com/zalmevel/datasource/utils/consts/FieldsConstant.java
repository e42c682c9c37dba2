/*
 * Map key strings for field, dataset, grouping and statistics payloads, plus a few uppercase type
 * codes. Some values differ only in case or exist under several names, so the exact constant
 * matters: GROUP_L is "group" while GROUP_U is "GROUP", and DATE is "Date" with a capital D.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * 字段常量
 */
public class FieldsConstant {

    /**
     * Basic keys of a field or dataset entry.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String GROUP_ID = "groupId";

    public static final String FIELDS = "fields";
    public static final String FIELD = "field";
    public static final String SQL = "sql";

    /**
     * Capital D, so it does not match the lowercase "date" in DatasourceAccelerateConstant.DATE.
     */
    public static final String DATE = "Date";
    public static final String USAGE = "usage";

    public static final String FORMAT_TYPE = "formatType";

    /**
     * Lowercase key; the uppercase code "GROUP" is GROUP_U below.
     */
    public static final String GROUP_L = "group";

    /**
     * Same value as Constant.DSSConstant.objId.
     */
    public static final String OBJID = "objId";

    public static final String TEXT = "text";

    public static final String FIELD_NAME = "fieldName";

    public static final String SHOW_NAME = "showName";

    public static final String FIELD_ALIAS = "fieldAlias";


    /**
     * Key of the field type; ORIGIN_FIELD_TYPE below holds a second type under its own key.
     */
    public static final String FIELD_TYPE = "fieldType";

    public static final String GROUP_U = "GROUP";

    /**
     * CALCULATE
     */
    public static final String CALCULATE_U = "CALCULATE";

    /**
     * originFieldType
     */
    public static final String ORIGIN_FIELD_TYPE = "originFieldType";

    public static final String NAME_INDEX = "nameIndex";

    /**
     * 表id
     */
    public static final String TABLE_ID = "tableId";

    /**
     * 数据集名称
     */
    public static final String DATASET_NAME = "datasetName";

    /**
     * 表中文名称
     */
    public static final String TABLE_TEXT = "tableText";

    /**
     * 日期范围
     */
    public static final String DATE_RANGE = "dateRange";

    /**
     * 排序类型
     */
    public static final String ORDER_TYPE = "orderType";

    public static final String FIELD_GROUP = "fieldGroup";

    /**
     * Uppercase code "DEFAULT", kept apart from lowercase keys.
     */
    public static final String DEFAULT_STR = "DEFAULT";


    /**
     * Keys for dimension and aggregator settings.
     */
    public static final String DIMENSION = "dimension";


    public static final String AGGREGATOR = "aggregator";

    public static final String CALCULATE_TYPE = "calculateType";
    /**
     * Key paired with the dimension key for measure fields.
     */
    public static final String MEASURE = "measure";

    public static final String STAT_TYPE = "statType";

    public static final String GROUP_CALCULATE_TYPE = "groupCalculateType";

    public static final String CALCULATE_NEW_TYPE = "calculateNewType";

    /**
     * 日期计算常量
     */
    public static final String STAT_TYPE_MAX = "MAX";
    /**
     * Paired with STAT_TYPE_MAX as the uppercase values of the statType key.
     */
    public static final String STAT_TYPE_MIN = "MIN";


    /**
     * mainField
     */
    public static final String MAINFIELD = "mainField";

    /**
     * mainPrimaryKey
     */
    public static final String MAINPRIMARYKEY = "mainPrimaryKey";

    /**
     * shortKey
     */
    public static final String SHORTKEY = "shortKey";

    /**
     * Key of the component type.
     */
    public static final String COMPTYPE = "compType";

    /**
     * 移动端文件夹显示 extFieldType
     */
    public static final String EXTFIELDTYPE = "extFieldType";

}
