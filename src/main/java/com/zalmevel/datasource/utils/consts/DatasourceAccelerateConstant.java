/*
 * Constants for the data acceleration feature: ETL node names and attribute key prefixes, map keys
 * for field, template and option payloads, source type codes, two date patterns, the relative REST
 * paths of the datasource acceleration endpoints, and thread counts derived from the number of
 * processors. The prefixes are joined with a suffix to form full attribute keys.
 */
package com.zalmevel.datasource.utils.consts;

/**
 * 数据加速常量
 */
public class DatasourceAccelerateConstant {
    /**
     * E10数据源名称
     */
    public static final String ETL_SOURCE_NAME = "E10数据源";

    /**
     * 输出表
     */
    public static final String ETL_END_NAME = "输出表";

    /**
     * E10数据输入
     */
    public static final String ETL_DATA_INPUT = "e10DatasourceInput";

    /**
     * E10输入属性
     */
    public static final String ETL_ATTRIBUTE_PREFIX_KEY = "e10DatasourceInput_";

    /**
     * E10输出属性
     */
    public static final String ETL_OUT_ATTRIBUTE_PREFIX_KEY = "tableOutput_";

    /**
     * E10输出属性对应关系
     */
    public static final String ETL_OUT_ATTRIBUTE_FILE_SETTING_KEY = "tableOutput_fieldSettings_";


    /**
     * 数据超时时间key
     */
    public static final String dataTimeout = "timeOut";


    /**
     * 输出组名称
     */
    public static final String ETL_REPORT_GROUP = "etl_report";

    /**
     * Field map keys, with the same values as FieldsConstant.FIELD_NAME and FIELD_TYPE.
     */
    public static final String FIELD_NAME = "fieldName";
    public static final String FIELD_TYPE = "fieldType";

    public static final String FILED_OBJ = "fileobj";

    /**
     * Raw keys that must match the peer payload exactly, including the underscore in "ref_obj".
     */
    public static final String REF_OBJ = "ref_obj";
    public static final String CUSTOM = "custom";
    public static final String BROWSER_TYPE_VALUE = "browserTypeValue";

    /**
     * 表单建模
     */
    public static final String E_BUILDER = "E_BUILDER";

    /**
     * 审批流程
     */
    public static final String APPROVE = "APPROVE";

    /**
     * BI 表报
     */
    public static final String FORM_REPORT = "FORM_REPORT";

    /**
     * Keys in template and configuration payloads.
     */
    public static final String CONFIG = "config";

    public static final String TEMPLATE_ID = "templateId";

    public static final String FIELD_DESCRIPTION = "fieldDescription";

    /**
     * Keys for a count and for the data rows of a result.
     */
    public static final String COUNT = "count";

    public static final String DATA = "data";


    public static final String DATE = "date";

    /**
     * 日期格式
     */
    public static final String DATE_FORMAT = "YYYY-MM-DD HH:mm:ss";


    /**
     * Pattern with a 24-hour clock and seconds, as used by SimpleDateFormat or DateTimeFormatter.
     */
    public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keys for a format setting and for a list of options.
     */
    public static final String FORMAT = "format";

    public static final String OPTIONS = "options";

    public static final String BI_REPORT_DATA_EXPORT = "biReportDataExport";

    /**
     * Key of the database column type, kept apart from the logical fieldType.
     */
    public static final String DB_FIELD_TYPE = "dbFieldType";

    public static final String NAME = "name";

    public static final String FIELDS = "fields";

    public static final String COLUMN = "column";
    /**
     * Generic keys for id, display name and type in field lists.
     */
    public static final String ID = "id";
    public static final String SHOWNAME = "showName";
    public static final String TYPE = "type";

    /**
     * E10数据加速列表分页查询
     */
    public static final String getEtlUrl = "/sapi/datasource/ds/queryAcceleration";

    /**
     * 修改分析库里面数据加速状态
     */
    public static final String addAccelerationUrl = "/sapi/datasource/ds/addDataAcceleration";

    /**
     * 数据加速配置
     */
    public static final String queryAccelerationUrl = "/sapi/datasource/ds/queryServiceAcceleration";


    /**
     * Evaluated once when the class loads, so a later change in available processors is not seen.
     */
    public static final int CPU_SIZE = java.lang.Runtime.getRuntime().availableProcessors();
    /**
     * A left shift by one doubles the count: 8 processors give 16.
     */
    public static final int MAX_THREAD_SIZE = CPU_SIZE << 1;

}
