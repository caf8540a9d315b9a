/*
 * Exposes page-scoped create, delete, update, query and detail endpoints that store form data in
 * one of two ways, chosen per request from the page and its page-model links. When the page has a
 * model, rows go to a table named after the model code, written by the nested SqlHelper with plain
 * JDBC. Child tables found through model relations are handled before the master row. When the
 * page is unknown or has no model, the whole payload is kept as a JSON string in a general data
 * row and filtered with MySQL JSON functions.
 */
package com.dratador.platform.service.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.dratador.framework.sdk.approve.api.ApproveFormInstanceApi;
import com.dratador.framework.sdk.approve.embedded.ApproveOps;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstancePreviewParamDTO;
import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.enums.application.ApplicationPageTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormInstancePreviewTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.web.annotation.ApiController;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import com.dratador.platform.service.application.entity.ApplicationGeneralDataDO;
import com.dratador.platform.service.application.entity.ApplicationModelDO;
import com.dratador.platform.service.application.entity.ApplicationModelRelationDO;
import com.dratador.platform.service.application.entity.ApplicationPageDO;
import com.dratador.platform.service.application.entity.ApplicationPageModelDO;
import com.dratador.platform.service.application.exception.ApplicationExceptionInfo;
import com.dratador.platform.service.application.service.repository.ApplicationGeneralDataRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;
import com.dratador.platform.service.application.service.repository.ApplicationPageModelRepository;
import com.dratador.platform.service.application.service.repository.ApplicationPageRepository;

import io.swagger.v3.oas.annotations.Parameter;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every endpoint repeats the same lookup: page by id, then its page-model links. An unknown page
 * yields an empty link list and so falls through to the general data path.
 */
@ApiController(value = "/application/general-data", name = "应用中心-通用数据管理", description = "应用中心-通用数据管理")
@RequiredArgsConstructor
public class ApplicationGeneralDataController {

    /**
     * Stores the JSON-blob rows used when a page has no model.
     */
    private final ApplicationGeneralDataRepository service;

    private final ApplicationPageRepository pageRepo;

    private final ApplicationPageModelRepository pageModelRepo;

    private final ApplicationModelRepository modelService;

    private final ApplicationModelRelationRepository modelRelationService;

    /**
     * Only used by add, to preview an approval form before submitting it.
     */
    private final ApproveFormInstanceApi approveFormInstanceApi;

    /**
     * Runs the dynamic SQL against model tables; table and column names come from model codes and
     * payload keys converted to snake case.
     */
    private final SqlHelper sqlHelper;

    @PostRequest(order = 1, value = "/add", summary = "添加页面数据", description = "添加页面数据")
    public R<Object> add(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                         @Parameter(name = "businessCode", description = "业务编号") @RequestParam(required = false) String businessCode,
                         @Parameter(name = "data", description = "页面数据") @RequestBody Object data) {
        // A null page is allowed here and simply selects the general data branch below.
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        // Working copy of the payload; the original data object is still serialized separately for
        // the general data row and the approval form.
        Map<String, Object> dataMap = Tools.Json.objToMap(data);
        // Must run before the slave dealer, which reads the master id from this map as the child
        // foreign key.
        this.setCommonField(dataMap);
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            // dealWithPageModel runs the child dealer for every related model first, then the
            // master dealer. Each child step removes its list key, so the master insert no longer
            // has that key as a column.
            this.dealWithPageModel(
                    pageModelEntities,
                    modelEntity -> sqlHelper.save(modelEntity.getCode(),dataMap),
                    (modelEntity, slaveModelEntity) -> {
                        // Child rows come from the key named after the child model code plus
                        // "List". For master code "order" and child code "orderItem", rows under
                        // "orderItemList" are inserted into table order_item.
                        for (Object slaveModelData : Tools.Obj.list(dataMap.get(slaveModelEntity.getCode() + "List"))) {
                            Map<String, Object> slaveModelDataMap = Tools.Json.objToMap(slaveModelData);
                            this.setCommonField(slaveModelDataMap);
                            // Links each child to the master through a column named after the
                            // master code plus "Id"; with master "order" that is orderId, stored
                            // as column order_id.
                            slaveModelDataMap.put(modelEntity.getCode() + "Id", dataMap.get("id"));
                            sqlHelper.save(slaveModelEntity.getCode(), slaveModelDataMap);
                        }
                        dataMap.remove(slaveModelEntity.getCode() + "List");
                    });
        } else {
            // The id comes from setCommonField, so a new record gets a generated UUID while a
            // payload that already carries an id keeps it.
            ApplicationGeneralDataDO entity = new ApplicationGeneralDataDO();
            entity.setId((String) dataMap.get("id"));
            entity.setBusinessCode(businessCode);
            entity.setData(Tools.Json.toJsonStr(data));
            entity.setPageId(page);
            this.service.save(entity);
        }
        // Approval runs only after the data is stored, so the form instance can point at the
        // record through the id in dataMap.
        if (null != pageEntity && ApplicationPageTypeEnum.APPROVE.name().equals(pageEntity.getType())) {
            ApproveFormInstancePreviewParamDTO previewParam = new ApproveFormInstancePreviewParamDTO();
            previewParam.setPreviewType(ApproveFormInstancePreviewTypeEnum.BY_FORM_CONFIG);
            previewParam.setFormType(ApproveFormTypeEnum.PROCESS_ONLY);
            previewParam.setFormBusinessType(pageEntity.getName());
            String formData = Tools.Json.toJsonStr(data);
            previewParam.setFormData(formData);
            // The preview builds the form instance from the form configuration, and the instance
            // is then submitted with the business data id and the same JSON form data attached.
            ApproveFormInstanceDTO formInstance = this.approveFormInstanceApi.preview(previewParam).getData();
            formInstance.setBusinessDataId((String) dataMap.get("id"));
            formInstance.setFormData(formData);
            ApproveOps.submit(formInstance);
        }
        return R.ok();
    }

    /**
     * The id arrives as the raw request body string, not inside a JSON object.
     */
    @PostRequest(order = 2, value = "/delete", summary = "删除数据", description = "删除数据")
    public R<Object> delete(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                            @Parameter(name = "id", description = "数据编号") @RequestBody String id) {
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            // Deletes each child table's rows by the master foreign key column, then deletes the
            // master row by id, following the order set in dealWithPageModel.
            this.dealWithPageModel(
                    pageModelEntities,
                    modelEntity -> sqlHelper.removeById(modelEntity.getCode(), id),
                    (modelEntity, slaveModelEntity) -> sqlHelper.removeBy(slaveModelEntity.getCode(), modelEntity.getCode() + "Id", id));
        } else {
            // With no model, the id is the general data row's own id.
            service.removeById(id);
        }
        return R.ok();
    }

    @PostRequest(order = 3, value = "/update", summary = "更新页面数据", description = "更新页面数据")
    public R<Object> update(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                            @Parameter(name = "data", description = "页面数据") @RequestBody Object data) {
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        Map<String, Object> dataMap = Tools.Json.objToMap(data);
        // Read before setCommonField so it holds the caller's id. If the payload has no id, it
        // stays null, while setCommonField then generates a new one in the map.
        String masterModelId = (String) dataMap.get("id");
        this.setCommonField(dataMap);
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            this.dealWithPageModel(
                    pageModelEntities,
                    modelEntity -> sqlHelper.updateById(modelEntity.getCode(), dataMap),
                    (modelEntity, slaveModelEntity) -> {
                        // Children are replaced rather than merged: every existing child row of
                        // this master is deleted, and each row in the list is inserted again as a
                        // new record.
                        sqlHelper.removeBy(slaveModelEntity.getCode(), modelEntity.getCode() + "Id", masterModelId);
                        for (Object slaveModelData : Tools.Obj.list(dataMap.get(slaveModelEntity.getCode() + "List"))) {
                            Map<String, Object> slaveModelDataMap = Tools.Json.objToMap(slaveModelData);
                            this.setCommonField(slaveModelDataMap);
                            slaveModelDataMap.put(modelEntity.getCode() + "Id", masterModelId);
                            sqlHelper.save(slaveModelEntity.getCode(), slaveModelDataMap);
                        }
                        // Removing the list key keeps it out of the SET clause built by updateById
                        // for the master row.
                        dataMap.remove(slaveModelEntity.getCode() + "List");
                    });
        } else {
            // Only the JSON blob is replaced; the general data row's page and business code are
            // left as stored.
            ApplicationGeneralDataDO entity = this.service.getById(masterModelId);
            entity.setData(Tools.Json.toJsonStr(data));
            this.service.updateById(entity);
        }
        return R.ok();
    }

    /**
     * The body must carry "page" and "rows" as integers; every other non-null entry becomes a
     * filter.
     */
    @PostRequest(order = 4, value = "/list/page", summary = "分页查询", description = "分页查询")
    public R<List<Map<String, Object>>> page(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                                             @Parameter(name = "data", description = "查询参数") @RequestBody Object data) {
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        Map<String, Object> dataMap = Tools.Json.objToMap(data);
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            // Only the first linked model is queried, and child tables are not included in the
            // result.
            ApplicationModelDO modelEntity = this.modelService.getById(pageModelEntities.get(0).getModelId());
            if (null == modelEntity) {
                throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
            }
            return R.ok(sqlHelper.page(modelEntity.getCode(), dataMap));
        }
        // Each filter is passed to apply with numbered placeholders, which MyBatis-Plus binds as
        // parameters rather than splicing them into the SQL.
        LambdaQueryWrapper<ApplicationGeneralDataDO> queryWrapper = Wrappers.<ApplicationGeneralDataDO>lambdaQuery()
                .eq(ApplicationGeneralDataDO::getPageId, page);
        dataMap.forEach((key, value) -> {
            // Skips paging keys and null values, so a null filter means no condition on that
            // field.
            if (!"page".equals(key) && !"rows".equals(key) && null != value) {
                if (value instanceof List) {
                    // A list value matches rows whose JSON data contains the key with that list
                    // value, built with JSON_OBJECT.
                    queryWrapper.apply("JSON_CONTAINS(data, JSON_OBJECT({0}, JSON_EXTRACT({1}, '$')))", key, value);
                } else {
                    // Scalar values do a substring match on the field at JSON path "$." plus the
                    // key; for key "name" and value "ab" this matches any stored name containing
                    // "ab".
                    queryWrapper.apply("JSON_EXTRACT(data, {0}) LIKE CONCAT('%', {1}, '%')", "$." + key, value);
                }
            }
        });
        // The casts require Integer values; a missing "page" or "rows" key makes unboxing throw a
        // NullPointerException.
        Page<ApplicationGeneralDataDO> pageResult = this.service.page(new Page<>((int) dataMap.get("page"), (int) dataMap.get("rows")), queryWrapper);
        return R.ok(PageResult.build(pageResult.getPages(), pageResult.getTotal(), Tools.Coll.convertList(pageResult.getRecords(), this::generalDataConvert)));
    }

    @PostRequest(order = 5, value = "/detail", summary = "获取详情", description = "获取详情")
    public R<Map<String, Object>> detail(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                                         @Parameter(name = "id", description = "数据编号") @RequestBody String id) {
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            ApplicationModelDO modelEntity = this.modelService.getById(pageModelEntities.get(0).getModelId());
            if (null == modelEntity) {
                throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
            }
            // SqlHelper.getById uses queryForMap, which throws when no row has this id instead of
            // returning null.
            return R.ok(sqlHelper.getById(modelEntity.getCode(), id));
        }
        return R.ok(generalDataConvert(this.service.getById(id)));
    }

    /**
     * The businessCode filter applies only on the general data path; the model table path lists
     * every row of the table.
     */
    @PostRequest(order = 6, value = "/list/all", summary = "获取所有数据列表", description = "获取所有数据列表")
    public R<List<Map<String, Object>>> all(@Parameter(name = "page", description = "页面编号") @RequestParam String page,
                                            @Parameter(name = "businessCode", description = "业务编号") @RequestParam(required = false) String businessCode) {
        ApplicationPageDO pageEntity = pageRepo.getById(page);
        List<ApplicationPageModelDO> pageModelEntities = null == pageEntity ?
                new ArrayList<>() : pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery().eq(ApplicationPageModelDO::getPageId, pageEntity.getId()));
        if (Tools.Coll.isNotBlank(pageModelEntities)) {
            ApplicationModelDO modelEntity = this.modelService.getById(pageModelEntities.get(0).getModelId());
            if (null == modelEntity) {
                throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
            }
            return R.ok(sqlHelper.list(modelEntity.getCode()));
        }
        // The business code condition is added only when the code is not blank, so omitting it
        // returns every row of the page.
        return R.ok(Tools.Coll.convertList(this.service.list(Wrappers.<ApplicationGeneralDataDO>lambdaQuery()
                        .eq(ApplicationGeneralDataDO::getPageId, page)
                        .eq(Tools.Str.isNotBlank(businessCode), ApplicationGeneralDataDO::getBusinessCode, businessCode)),
                this::generalDataConvert));
    }

    /**
     * Flattens a stored row into the map shape returned by the endpoints: the parsed JSON payload
     * plus the row's id and audit fields.
     */
    private Map<String, Object> generalDataConvert(ApplicationGeneralDataDO entity) {
        Map<String, Object> rowData = Tools.Json.toMap(entity.getData());
        // These puts come after parsing, so any same-named keys inside the stored JSON are
        // overwritten by the row's own values.
        rowData.put("id", entity.getId());
        rowData.put("createBy", entity.getCreateBy());
        rowData.put("createName", entity.getCreateName());
        rowData.put("createTime", Tools.DateTime.Formatter.simple(entity.getCreateTime()));
        rowData.put("updateBy", entity.getUpdateBy());
        rowData.put("updateName", entity.getUpdateName());
        rowData.put("updateTime", Tools.DateTime.Formatter.simple(entity.getUpdateTime()));
        return rowData;
    }

    /**
     * Stamps audit fields into the map in place. Creation fields are set only when there is no
     * "id" key, while update fields are refreshed on every call.
     */
    private void setCommonField(Map<String, Object> data) {
        // The test is on the key, so a payload carrying "id" with a null value counts as existing
        // and gets no generated id or creation fields.
        if (!data.containsKey("id")) {
            data.put("id", Tools.Id.uuid());
            data.put("createBy", Me.id());
            data.put("createName", Me.username());
            data.put("createTime", Tools.DateTime.Formatter.simple());
        }
        data.put("updateBy", Me.id());
        data.put("updateName", Me.username());
        data.put("updateTime", Tools.DateTime.Formatter.simple());
    }

    /**
     * Resolves the page's single model and its child models, then hands them to the callbacks,
     * always children first and master last.
     */
    @SuppressWarnings("DataFlowIssue")
    private void dealWithPageModel(List<ApplicationPageModelDO> pageModelEntities,
                                   Consumer<ApplicationModelDO> masterModelDealer,
                                   BiConsumer<ApplicationModelDO, ApplicationModelDO> slaveModelDealer) {
        // Pages linked to more than one model are rejected before any callback runs, so nothing is
        // written in that case.
        if (pageModelEntities.size() > 1) {
            throw new FrameworkException("notSupported");
        }
        // The caller has already checked that the list is non-empty, so index 0 exists.
        ApplicationModelDO modelEntity = this.modelService.getById(pageModelEntities.get(0).getModelId());
        if (null == modelEntity) {
            throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
        }
        // Child models are those whose relation rows name this model as master.
        List<ApplicationModelRelationDO> modelRelationEntities = this.modelRelationService.list(Wrappers.<ApplicationModelRelationDO>lambdaQuery().eq(ApplicationModelRelationDO::getMasterModelId, modelEntity.getId()));
        if (Tools.Coll.isNotBlank(modelRelationEntities)) {
            // Loads the child models in one call using the model ids taken from the relation rows.
            List<ApplicationModelDO> slaveModelEntities = this.modelService.listByIds(Tools.Coll.convertList(modelRelationEntities, ApplicationModelRelationDO::getModelId));
            for (ApplicationModelDO slaveModelEntity : slaveModelEntities) {
                slaveModelDealer.accept(modelEntity, slaveModelEntity);
            }
        }
        // Runs after every child callback, so a child callback can still change the shared data
        // map before the master row is written.
        masterModelDealer.accept(modelEntity);
    }

    /**
     * Builds SQL for model tables from templates whose "{}" slots are filled with
     * Tools.Str.format. Values are always bound through "?" placeholders, while table and column
     * names are spliced in as text.
     */
    @Component
    public static class SqlHelper {

        private final JdbcTemplate jdbcTemplate;

        /**
         * Slots are filled in order; for example DELETE_SQL_TEMPLATE with table "order_item",
         * column "order_id" and "?" gives "DELETE FROM order_item WHERE order_id = ?".
         */
        private static final String INSERT_SQL_TEMPLATE = "INSERT INTO {} ({}) VALUES ({})";
        private static final String DELETE_SQL_TEMPLATE = "DELETE FROM {} WHERE {} = {}";
        private static final String UPDATE_SQL_TEMPLATE = "UPDATE {} SET {} WHERE {} = {}";
        private static final String UPDATE_FIELD_SQL_TEMPLATE = "{} = {}";
        private static final String SELECT_SQL_TEMPLATE = "SELECT * FROM {} WHERE {}";
        private static final String PAGE_SQL_TEMPLATE = "SELECT * FROM {} WHERE {} LIMIT {}, {}";

        public SqlHelper(JdbcTemplate jdbcTemplate) {
            this.jdbcTemplate = jdbcTemplate;
        }

        /**
         * Builds one quoted snake-case column and one "?" per map entry; for keys id and orderId
         * the result is "INSERT INTO t (`id`, `order_id`) VALUES (?, ?)".
         */
        public void save(String tableName, Map<String, Object> data) {
            String formattedSql = Tools.Str.format(
                    INSERT_SQL_TEMPLATE,
                    Tools.Str.toSnakeCase(tableName),
                    Tools.Coll.join(Tools.Coll.convertList(new ArrayList<>(data.keySet()), key -> quoteIdentifier(Tools.Str.toSnakeCase(key)))),
                    Tools.Coll.join(Tools.Coll.convertList(new ArrayList<>(data.values()), value -> "?"))
            );
            // Column names and bound values come from keySet and values of the same map, which is
            // not changed between those reads, so their orders line up.
            jdbcTemplate.update(formattedSql, data.values().toArray());
        }

        public void removeById(String tableName, String id) {
            String formattedSql = Tools.Str.format(
                    DELETE_SQL_TEMPLATE,
                    Tools.Str.toSnakeCase(tableName),
                    "id",
                    "?"
            );
            jdbcTemplate.update(formattedSql, id);
        }

        /**
         * Both the table and the column name are converted to snake case; only the value is bound.
         */
        public void removeBy(String tableName, String columnName, String value) {
            jdbcTemplate.update(Tools.Str.format(DELETE_SQL_TEMPLATE, Tools.Str.toSnakeCase(tableName), Tools.Str.toSnakeCase(columnName), "?"), value);
        }

        /**
         * Every map entry, including id, goes into the SET clause, and the value of "id" is then
         * bound again for the WHERE clause.
         */
        public void updateById(String tableName, Map<String, Object> data) {
            List<String> setValues = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            data.forEach((key, value) -> {
                setValues.add(Tools.Str.format(UPDATE_FIELD_SQL_TEMPLATE, quoteIdentifier(Tools.Str.toSnakeCase(key)), "?"));
                args.add(value);
            });
            // Appended last because the WHERE placeholder follows all the SET placeholders in the
            // statement.
            args.add(data.get("id"));
            jdbcTemplate.update(Tools.Str.format(UPDATE_SQL_TEMPLATE, Tools.Str.toSnakeCase(tableName), Tools.Coll.join(setValues), "id", "?"), args.toArray());
        }

        /**
         * Runs a count query and a page query with the same condition and arguments, then converts
         * the returned column names to lower camel case.
         */
        public PageResult<Map<String, Object>> page(String tableName, Map<String, Object> queryParam) {
            // Starting with "1 = 1" lets every filter be appended as " and ..." with no special
            // case for the first one.
            StringBuilder condition = new StringBuilder("1 = 1");
            List<Object> args = new ArrayList<>();
            queryParam.forEach((key, value) -> {
                if (!"page".equals(key) && !"rows".equals(key) && null != value) {
                    condition.append(" and ").append(quoteIdentifier(Tools.Str.toSnakeCase(key)));
                    // A list value becomes IN with one placeholder per item; for [1, 2, 3] this is
                    // "IN(?, ?, ?)" with three bound arguments.
                    if (value instanceof List) {
                        List<?> values = Tools.Obj.list(value);
                        condition.append(" IN(").append(Tools.Coll.join(Tools.Coll.convertList(values, item -> "?"))).append(")");
                        args.addAll(values);
                    } else if (value instanceof Number) {
                        condition.append(" = ?");
                        args.add(value);
                    } else {
                        condition.append(" LIKE CONCAT('%', ?, '%')");
                        args.add(value);
                    }
                }
            });
            // 查询总记录数
            Long count = this.jdbcTemplate.queryForObject("SELECT COUNT('id') FROM " + Tools.Str.toSnakeCase(tableName) + " WHERE " + condition, Long.class, args.toArray());
            // The paged query is skipped and an empty result is built when the count comes back
            // null.
            if (null == count) {
                return PageResult.build();
            }
            // The offset is (page - 1) * rows and is written into the SQL text, so page 3 with 10
            // rows reads from offset 20.
            List<Map<String, Object>> queryResult = this.jdbcTemplate.queryForList(
                    Tools.Str.format(
                            PAGE_SQL_TEMPLATE,
                            Tools.Str.toSnakeCase(tableName),
                            condition.toString(),
                            ((int) queryParam.get("page") - 1) * (int) queryParam.get("rows"),
                            queryParam.get("rows")),
                    args.toArray());
            // The page count is the count divided by rows, rounded up: 23 rows at 10 per page
            // gives (23 + 9) / 10 = 3.
            return PageResult.build(
                    (count + (int) queryParam.get("rows") - 1) / (int) queryParam.get("rows"),
                    count,
                    Tools.Coll.traverse(queryResult, row -> {
                        Map<String, Object> newRow = new HashMap<>();
                        row.forEach((key, value) -> newRow.put(Tools.Str.toLowerCamelCase(key), value));
                        return newRow;
                    }));
        }

        /**
         * Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`.
         */
        private static String quoteIdentifier(String name) {
            return "`" + name.replace("`", "``") + "`";
        }

        /**
         * Returns the row with keys converted to lower camel case, so column order_id comes back
         * as orderId.
         */
        public Map<String, Object> getById(String tableName, String id) {
            Map<String, Object> result = new HashMap<>();
            // The id is bound as a parameter. queryForMap throws if no row or more than one row
            // matches.
            Map<String, Object> queryResult = this.jdbcTemplate.queryForMap(Tools.Str.format(SELECT_SQL_TEMPLATE, Tools.Str.toSnakeCase(tableName), "id = ?"), id);
            queryResult.forEach((key, value) -> result.put(Tools.Str.toLowerCamelCase(key), value));
            return result;
        }

        /**
         * Reads the whole table with no filter or limit.
         */
        public List<Map<String, Object>> list(String tableName) {
            String formattedSql = Tools.Str.format(SELECT_SQL_TEMPLATE, Tools.Str.toSnakeCase(tableName), "1 = 1");
            List<Map<String, Object>> queryResult = this.jdbcTemplate.queryForList(formattedSql);
            // Each row is copied into a new map with camel-case keys, matching the shape returned
            // by page and getById.
            return Tools.Coll.traverse(queryResult, row -> {
                Map<String, Object> newRow = new HashMap<>();
                row.forEach((key, value) -> newRow.put(Tools.Str.toLowerCamelCase(key), value));
                return newRow;
            });
        }
    }
}
