/*
 * Exposes HTTP endpoints that manage the current application's business models. Each model is
 * stored as a model row, field rows keyed by its id, and relation rows that link it as master to
 * slave models, held in three repositories. Add and update write the fields and relations first
 * and the model row last; update replaces fields and relations outright by deleting and
 * reinserting them. Reads go through the modelConvert overloads, which batch-load fields and
 * relations, group them by model id and build DTOs with fixed API URIs and slave model names.
 * Other endpoints draft models from a datasource's tables, render a CREATE TABLE preview and
 * stream generated code as a zip download.
 */
package com.dratador.platform.service.application.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.dratador.framework.sdk.application.model.ApplicationCodeGenParamDTO;
import com.dratador.framework.sdk.application.model.ApplicationModelApiDTO;
import com.dratador.framework.sdk.application.model.ApplicationModelDTO;
import com.dratador.framework.sdk.application.model.ApplicationModelFieldDTO;
import com.dratador.framework.sdk.application.model.ApplicationModelRelationDTO;
import com.dratador.framework.sdk.application.model.ApplicationQueryParamDTO;
import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.context.exception.DownloadException;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.datasource.api.DatasourceApi;
import com.dratador.framework.sdk.datasource.model.DatasourceTableDTO;
import com.dratador.framework.sdk.enums.application.ApplicationModelTypeEnum;
import com.dratador.framework.sdk.enums.common.JavaFieldTypeEnum;
import com.dratador.framework.sdk.enums.common.TableFieldTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.web.annotation.ApiController;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import com.dratador.platform.service.application.entity.ApplicationModelDO;
import com.dratador.platform.service.application.entity.ApplicationModelFieldDO;
import com.dratador.platform.service.application.entity.ApplicationModelRelationDO;
import com.dratador.platform.service.application.exception.ApplicationExceptionInfo;
import com.dratador.platform.service.application.service.generater.ApplicationModelCodeGenerator;
import com.dratador.platform.service.application.service.repository.ApplicationModelFieldRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Slf4j
@ApiController(
        value = "/application/model",
        name = "应用中心-业务模型管理",
        description = "低代码中心-业务模型管理")
@RequiredArgsConstructor
public class ApplicationModelController {

    /**
     * Model rows; fields and relations point at these ids.
     */
    private final ApplicationModelRepository repo;

    /**
     * Field rows, linked to their model through modelId.
     */
    private final ApplicationModelFieldRepository fieldRepo;

    /**
     * Relation rows: masterModelId is the owning model and modelId is the slave model.
     */
    private final ApplicationModelRelationRepository modelRelationRepo;

    /**
     * Used only by listByDatasourceId, to read a datasource's tables and columns.
     */
    private final DatasourceApi datasourceApi;

    /**
     * Creates a master model and returns its new id. The id, the MASTER type and the appCode from
     * the current context overwrite whatever the DTO carried for them.
     */
    @PostRequest(order = 1, value = "/add", summary = "添加业务模型信息", description = "添加业务模型信息")
    public R<Object> add(
            @Parameter(name = "model", description = "业务模型信息")
            @RequestBody ApplicationModelDTO model) {
        ApplicationModelDO entity = Tools.Bean.copy(model, ApplicationModelDO.class);
        // The id must exist before the two inserts below, because both stamp it onto their rows as
        // the foreign key.
        entity.setId(Tools.Id.uuid());
        entity.setType(ApplicationModelTypeEnum.MASTER.name());
        entity.setAppCode(Me.appCode());
        this.insertField(entity.getId(), model.getFields());
        this.insertModelRelation(entity.getId(), model.getSlaveModels());
        // The model row is saved after its fields and relations, so those rows already exist when
        // it appears.
        this.repo.save(entity);
        return R.ok(entity.getId());
    }

    /**
     * Deletes the model together with its fields and with relations on both sides: those where it
     * is master and those where it is a slave of another model. Clearing both sides leaves no
     * relation row that points at the removed id.
     */
    @PostRequest(order = 2, value = "/delete", summary = "删除操作", description = "删除操作")
    public R<Object> delete(
            @Parameter(name = "id", description = "业务模型编号")
            @RequestBody String id) {
        this.repo.removeById(id);
        this.fieldRepo.remove(Wrappers.<ApplicationModelFieldDO>lambdaQuery().eq(ApplicationModelFieldDO::getModelId, id));
        this.modelRelationRepo.remove(Wrappers.<ApplicationModelRelationDO>lambdaQuery().eq(ApplicationModelRelationDO::getMasterModelId, id));
        this.modelRelationRepo.remove(Wrappers.<ApplicationModelRelationDO>lambdaQuery().eq(ApplicationModelRelationDO::getModelId, id));
        return R.ok();
    }

    /**
     * The existence check runs before any write, so an unknown id throws MODEL_NOT_FOUND and
     * leaves stored fields and relations untouched.
     */
    @PostRequest(order = 3, value = "/update", summary = "更新业务模型信息", description = "更新业务模型信息")
    public R<Object> update(
            @Parameter(name = "model", description = "业务模型信息")
            @RequestBody ApplicationModelDTO model) {
        if (!this.repo.exists(Wrappers.<ApplicationModelDO>lambdaQuery().eq(ApplicationModelDO::getId, model.getId()))) {
            throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
        }
        // Fields and relations are replaced wholesale rather than merged, so the DTO must carry
        // the complete lists; anything omitted is deleted.
        this.updateField(model.getId(), model.getFields());
        this.updateModelRelation(model.getId(), model.getSlaveModels());
        this.repo.updateById(Tools.Bean.copy(model, ApplicationModelDO.class));
        return R.ok();
    }

    /**
     * Each filter applies only when its value is non-blank: name is a LIKE match, status an exact
     * match, and appCode scopes results to the current application when the context has one.
     * Results are newest first and converted without synthetic slave fields.
     */
    @PostRequest(order = 4, value = "/list/page", summary = "分页查询业务模型列表", description = "分页查询业务模型列表")
    public R<List<ApplicationModelDTO>> page(
            @Parameter(name = "queryParam", description = "查询参数")
            @RequestBody ApplicationQueryParamDTO queryParam) {
        return R.ok(PageResult.build(this.repo.page(new Page<>(queryParam.getPage(), queryParam.getRows()), Wrappers.<ApplicationModelDO>lambdaQuery()
                .like(Tools.Str.isNotBlank(queryParam.getName()), ApplicationModelDO::getName, queryParam.getName())
                .eq(Tools.Str.isNotBlank(queryParam.getStatus()), ApplicationModelDO::getStatus, queryParam.getStatus())
                .eq(Tools.Str.isNotBlank(Me.appCode()), ApplicationModelDO::getAppCode, Me.appCode())
                .orderByDesc(ApplicationModelDO::getCreateTime))).convertBatch(this::modelConvert));
    }

    /**
     * Returns every model of the current application without paging. The flag is optional; null
     * behaves like false because modelConvert tests it with Boolean.TRUE.equals.
     */
    @PostRequest(order = 5, value = "/list/all", summary = "获取所有业务模型", description = "获取所有业务模型")
    public R<Object> all(
            @Parameter(name = "showSlaveModelField", description = "查询参数")
            @RequestParam(value = "showSlaveModelField", required = false) Boolean showSlaveModelField) {
        return R.ok(this.modelConvert(this.repo.list(Wrappers.<ApplicationModelDO>lambdaQuery()
                .eq(Tools.Str.isNotBlank(Me.appCode()), ApplicationModelDO::getAppCode, Me.appCode())), showSlaveModelField));
    }

    /**
     * Builds one model in full: its fields in ascending sortOrder, the relations where it is
     * master, and a map of slave models used to fill each relation's modelName.
     */
    @PostRequest(order = 6, value = "/detail", summary = "获取业务模型详情", description = "获取业务模型详情")
    public R<ApplicationModelDTO> detail(
            @Parameter(name = "id", description = "业务模型编号")
            @RequestBody String id) {
        ApplicationModelDO entity = this.repo.getById(id);
        if (null == entity) {
            throw new FrameworkException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
        }
        List<ApplicationModelRelationDO> modelRelationEntities = this.modelRelationRepo
                .list(Wrappers.<ApplicationModelRelationDO>lambdaQuery().eq(ApplicationModelRelationDO::getMasterModelId, id));
        // The slave lookup is skipped when there are no relations, which avoids querying with an
        // empty id list.
        List<ApplicationModelDO> slaveModelEntities = Tools.Coll.isBlank(modelRelationEntities) ? new ArrayList<>() : this.repo
                .listByIds(Tools.Coll.convertList(modelRelationEntities, ApplicationModelRelationDO::getModelId));
        Map<String, ApplicationModelDO> slaveModelMap = Tools.Coll.convertMap(slaveModelEntities, BaseEntity::getId);
        return R.ok(this.modelConvert(
                entity,
                this.fieldRepo.list(Wrappers.<ApplicationModelFieldDO>lambdaQuery()
                        .eq(ApplicationModelFieldDO::getModelId, entity.getId())
                        .orderByAsc(SortEntity::getSortOrder)),
                modelRelationEntities,
                slaveModelMap));
    }

    /**
     * Returns only the field list, in ascending sortOrder, without loading the model row.
     */
    @PostRequest(order = 7, value = "/field/list/id", summary = "根据业务模型ID获取字段列表", description = "根据业务模型ID获取字段列表")
    public R<List<ApplicationModelFieldDTO>> listFieldById(
            @Parameter(name = "id", description = "业务模型编号")
            @RequestBody String id) {
        return R.ok(this.fieldModelConvert(this.fieldRepo.list(Wrappers.<ApplicationModelFieldDO>lambdaQuery()
                .eq(ApplicationModelFieldDO::getModelId, id)
                .orderByAsc(SortEntity::getSortOrder))));
    }

    /**
     * Drafts one unsaved model per table of the datasource, taking name and remark from the table
     * description and the code from the camel-cased table name.
     */
    @PostRequest(order = 8, value = "/list/datasource-id", summary = "根据数据源编号获取应用模型列表", description = "根据数据源编号获取应用模型列表")
    R<List<ApplicationModelDTO>> listByDatasourceId(
            @Parameter(name = "datasourceId", description = "数据源编号")
            @RequestBody String datasourceId) {
        List<DatasourceTableDTO> tables = this.datasourceApi.listTableById(datasourceId).getData();
        return R.ok(Tools.Coll.convertList(tables, table -> {
            ApplicationModelDTO model = new ApplicationModelDTO();
            model.setName(table.getDescription());
            model.setCode(Tools.Str.toLowerCamelCase(table.getName()));
            model.setRemark(table.getDescription());
            // skip the primary key and audit columns common to every table
            model.setFields(Tools.Coll.convertList(table.getFields(),
                    tableField -> !"id".equals(tableField.getName()) && !"create_by".equals(tableField.getName())
                            && !"create_name".equals(tableField.getName()) && !"create_time".equals(tableField.getName())
                            && !"update_by".equals(tableField.getName()) && !"update_name".equals(tableField.getName())
                            && !"update_time".equals(tableField.getName()), tableField -> {
                log.info("==================={}", tableField);
                ApplicationModelFieldDTO modelField = new ApplicationModelFieldDTO();
                modelField.setName(Tools.Str.toLowerCamelCase(tableField.getName()));
                modelField.setRemark(tableField.getComment());
                modelField.setDbTableField(true);
                // The column type is lower-cased before lookup. The Java type is then taken from
                // the matched table type's javaType, so the two types of a field always agree.
                modelField.setDbTableFieldType(TableFieldTypeEnum.valueOfDbType(tableField.getType().toLowerCase()));
                modelField.setType(modelField.getDbTableFieldType().javaType);
                modelField.setLength(String.valueOf(tableField.getLength()));
                modelField.setNullable(tableField.getNullable());
                // Marks the draft field as coming from an existing column, in contrast to fields
                // typed in by hand.
                modelField.setSyncWithDatasource(true);
                return modelField;
            }));
            return model;
        }));
    }

    /**
     * Renders the CREATE TABLE statement for a model without running it. Two guards apply: no
     * fields at all raises MODEL_FIELD_NOT_SPECIFIED, and fields none of which have dbTableField
     * TRUE raise DB_TABLE_FIELD_NOT_FOUND.
     */
    @PostRequest(order = 9, value = "/create-table-sql/preview", summary = "预览创建表的SQL语句", description = "预览创建表的SQL语句")
    public R<String> previewCreateTableSql(
            @Parameter(name = "model", description = "业务模型信息")
            @RequestBody ApplicationModelDTO model) {
        if (Tools.Coll.isBlank(model.getFields())) {
            throw new FrameworkException(ApplicationExceptionInfo.MODEL_FIELD_NOT_SPECIFIED);
        }
        // A null dbTableField counts as not a table column, so such fields stay out of the SQL.
        List<ApplicationModelFieldDTO> dbTableFields = Tools.Coll.filter(model.getFields(), field -> Boolean.TRUE.equals(field.getDbTableField()));
        if (Tools.Coll.isBlank(dbTableFields)) {
            throw new FrameworkException(ApplicationExceptionInfo.DB_TABLE_FIELD_NOT_FOUND);
        }
        // The three placeholders are filled in order: table name, business column lines, table
        // comment. The column text lands between the fixed id column and create_by, so the id and
        // audit columns are always present whatever the model defines.
        String createTableSqlTemplate = """
                CREATE TABLE {} (
                  id char(32) NOT NULL COMMENT '主键/岗位编号',
                {}  create_by char(32) DEFAULT '' COMMENT '创建人编号',
                  create_name varchar(64) DEFAULT '' COMMENT '创建人姓名',
                  create_time datetime DEFAULT NULL COMMENT '创建时间',
                  update_by char(32) DEFAULT '' COMMENT '更新人编号',
                  update_name varchar(64) DEFAULT '' COMMENT '更新人姓名',
                  update_time datetime DEFAULT NULL COMMENT '更新时间',
                  PRIMARY KEY (id)
                ) COMMENT='{}';""";
        // Fragments are joined with nothing in between, so each sqlFormat result must carry its
        // own trailing comma and line break for the statement to stay valid.
        StringBuilder fieldSql = new StringBuilder();
        // Columns keep the order in which the DTO lists the fields; each name is snake-cased and
        // the field's length and remark go into its fragment.
        dbTableFields.forEach(field -> fieldSql.append(field.getDbTableFieldType().sqlFormat(Tools.Str.toSnakeCase(field.getName()), field.getLength(), field.getRemark())));
        return R.ok(Tools.Str.format(createTableSqlTemplate, Tools.Str.toSnakeCase(model.getCode()), fieldSql.toString(), model.getRemark()));
    }

    /**
     * Streams a zip of generated code for the selected models as the response body.
     */
    @PostRequest(order = 10, value = "/code/gen", summary = "生成代码", description = "生成代码")
    public void generateCode(
            @Parameter(name = "id", description = "模型编号")
            @RequestBody ApplicationCodeGenParamDTO genParam,
            HttpServletResponse response) {
        ServletOutputStream outputStream;
        try {
            // The output stream is obtained before any query, so a stream failure surfaces as a
            // DownloadException with MODEL_CODE_GEN_FAIL.
            outputStream = response.getOutputStream();
        } catch (IOException e) {
            log.error("获取response输出流失败[{}]", e.getMessage());
            throw new DownloadException(ApplicationExceptionInfo.MODEL_CODE_GEN_FAIL);
        }
        List<ApplicationModelDO> entities = this.repo.listByIds(genParam.getModelIds());
        // Checked before the download headers are set, so an empty selection fails with
        // MODEL_NOT_FOUND instead of starting an attachment.
        if (Tools.Coll.isBlank(entities)) {
            throw new DownloadException(ApplicationExceptionInfo.MODEL_NOT_FOUND);
        }
        response.setContentType("application/octet-stream; charset=UTF-8");
        response.setHeader("Content-Disposition", Tools.Str.format("attachment; filename={}", "code_gen.zip"));
        // The generator receives all three repositories along with the package name and the loaded
        // models, and returns a map of strings.
        Map<String, String> codes = new ApplicationModelCodeGenerator(this.repo, this.fieldRepo, this.modelRelationRepo)
                .generate("", genParam.getPackageName(), entities);
        Tools.Zip zipInstance = Tools.Zip.instance();
        // Each map entry is passed to entry as a key and value pair, and the archive is written
        // once all entries are added.
        codes.forEach(zipInstance::entry);
        zipInstance.write(outputStream);
    }

    /**
     * Each relation gets a fresh id and this model as its master; the slave modelId is copied from
     * the DTO as given.
     */
    private void insertModelRelation(String modelId, List<ApplicationModelRelationDTO> modelRelations) {
        this.modelRelationRepo.saveBatch(Tools.Coll.convertList(modelRelations, modelRelation -> {
            ApplicationModelRelationDO entity = Tools.Bean.copy(modelRelation, ApplicationModelRelationDO.class);
            entity.setId(Tools.Id.uuid());
            entity.setMasterModelId(modelId);
            return entity;
        }));
    }

    /**
     * Blank input inserts nothing. Ids from the DTO are replaced with fresh ones, so field ids
     * change every time a model is updated.
     */
    private void insertField(String modelId, List<ApplicationModelFieldDTO> fields) {
        if (Tools.Coll.isNotBlank(fields)) {
            List<ApplicationModelFieldDO> entities = Tools.Coll.convertList(fields, field -> {
                ApplicationModelFieldDO entity = Tools.Bean.copy(field, ApplicationModelFieldDO.class);
                entity.setId(Tools.Id.uuid());
                entity.setModelId(modelId);
                return entity;
            });
            this.fieldRepo.saveBatch(entities);
        }
    }

    /**
     * Clears only the relations where this model is master, then reinserts them; relations where
     * it is a slave of other models are kept.
     */
    private void updateModelRelation(String modelId, List<ApplicationModelRelationDTO> modelRelations) {
        this.modelRelationRepo.remove(Wrappers.<ApplicationModelRelationDO>lambdaQuery().eq(ApplicationModelRelationDO::getMasterModelId, modelId));
        this.insertModelRelation(modelId, modelRelations);
    }

    /**
     * Delete-then-insert: every existing field row of the model is removed before the new list is
     * saved.
     */
    private void updateField(String modelId, List<ApplicationModelFieldDTO> fields) {
        this.fieldRepo.remove(Wrappers.<ApplicationModelFieldDO>lambdaQuery().eq(ApplicationModelFieldDO::getModelId, modelId));
        this.insertField(modelId, fields);
    }

    /**
     * Used by paging, where no synthetic slave fields are wanted.
     */
    public List<ApplicationModelDTO> modelConvert(List<ApplicationModelDO> entities) {
        return this.modelConvert(entities, false);
    }

    /**
     * Converts many models with a fixed number of queries: one IN query for fields and one for
     * relations across all ids, then a grouping by model id, in place of a query per model. Blank
     * input returns an empty list without querying.
     */
    public List<ApplicationModelDTO> modelConvert(List<ApplicationModelDO> entities, Boolean showSlaveModelField) {
        if (Tools.Coll.isBlank(entities)) {
            return new ArrayList<>();
        }
        List<String> modelIds = Tools.Coll.convertList(entities, BaseEntity::getId);
        List<ApplicationModelFieldDO> fieldEntities = this.fieldRepo.list(Wrappers.<ApplicationModelFieldDO>lambdaQuery().in(ApplicationModelFieldDO::getModelId, modelIds));
        Map<String, List<ApplicationModelFieldDO>> fieldMap = Tools.Coll.convertGroup(fieldEntities, ApplicationModelFieldDO::getModelId);
        List<ApplicationModelRelationDO> modelRelationEntities = this.modelRelationRepo.list(Wrappers.<ApplicationModelRelationDO>lambdaQuery().in(ApplicationModelRelationDO::getMasterModelId, modelIds));
        Map<String, List<ApplicationModelRelationDO>> modelRelationMap = Tools.Coll.convertGroup(modelRelationEntities, ApplicationModelRelationDO::getMasterModelId);
        // When the flag is TRUE, each relation adds an unsaved LIST-typed field to its master,
        // named after the slave's code plus "List"; for example, slave code orderItem gives
        // orderItemList.
        if (Boolean.TRUE.equals(showSlaveModelField)) {
            // The slave is looked up among the models being converted, so it is expected to be in
            // the same list.
            Map<String, ApplicationModelDO> modelMap = Tools.Coll.convertMap(entities, BaseEntity::getId);
            // computeIfAbsent gives masters that have no stored fields a list to receive the
            // synthetic ones.
            modelRelationMap.forEach((masterModelId, relationEntities) ->
                    fieldMap.computeIfAbsent(masterModelId, key -> new ArrayList<>()).addAll(Tools.Coll.convertList(relationEntities, relationEntity -> {
                        ApplicationModelFieldDO field = new ApplicationModelFieldDO();
                        field.setId(Tools.Id.uuid());
                        field.setModelId(masterModelId);
                        field.setType(JavaFieldTypeEnum.LIST.name());
                        field.setName(modelMap.get(relationEntity.getModelId()).getCode() + "List");
                        return field;
                    })));
        }
        // A separate lookup by slave id supplies the names written into each relation DTO.
        List<ApplicationModelDO> slaveModelEntities = Tools.Coll.isBlank(modelRelationEntities) ? new ArrayList<>() : this.repo.listByIds(Tools.Coll.convertList(modelRelationEntities, ApplicationModelRelationDO::getModelId));
        Map<String, ApplicationModelDO> slaveModelMap = Tools.Coll.convertMap(slaveModelEntities, BaseEntity::getId);
        // A model with no fields or relations is passed null for that list.
        return Tools.Coll.convertList(entities, entity -> this.modelConvert(entity, fieldMap.get(entity.getId()), modelRelationMap.get(entity.getId()), slaveModelMap));
    }

    /**
     * Copies the entity and adds labels, its fields, five fixed API entries and its slave
     * relations. For code order, the URIs are /order/add, /order/delete, /order/update,
     * /order/list/page and /order/list/all.
     */
    public ApplicationModelDTO modelConvert(
            ApplicationModelDO entity, List<ApplicationModelFieldDO> fieldEntities,
            List<ApplicationModelRelationDO> modelRelationEntities, Map<String, ApplicationModelDO> slaveModelMap) {
        ApplicationModelDTO model = Tools.Bean.copy(entity, ApplicationModelDTO.class);
        // A null status leaves statusName unset rather than failing.
        if (null != model.getStatus()) {
            model.setStatusName(model.getStatus().description);
        }
        model.setFields(this.fieldModelConvert(fieldEntities));
        model.setApis(Tools.Coll.newList(
                () -> {
                    ApplicationModelApiDTO api = new ApplicationModelApiDTO();
                    api.setUri("/" + entity.getCode() + "/add");
                    api.setName("新增");
                    return api;
                },
                () -> {
                    ApplicationModelApiDTO api = new ApplicationModelApiDTO();
                    api.setUri("/" + entity.getCode() + "/delete");
                    api.setName("删除");
                    return api;
                },
                () -> {
                    ApplicationModelApiDTO api = new ApplicationModelApiDTO();
                    api.setUri("/" + entity.getCode() + "/update");
                    api.setName("更新");
                    return api;
                },
                () -> {
                    ApplicationModelApiDTO api = new ApplicationModelApiDTO();
                    api.setUri("/" + entity.getCode() + "/list/page");
                    api.setName("分页查询");
                    return api;
                },
                () -> {
                    ApplicationModelApiDTO api = new ApplicationModelApiDTO();
                    api.setUri("/" + entity.getCode() + "/list/all");
                    api.setName("全量查询");
                    return api;
                }));
        // Every relation's slave id must be present in slaveModelMap, because its name is read
        // from there.
        model.setSlaveModels(Tools.Coll.convertList(modelRelationEntities, modelRelationEntity -> {
            ApplicationModelRelationDTO modelRelation = Tools.Bean.copy(modelRelationEntity, ApplicationModelRelationDTO.class);
            modelRelation.setModelName(slaveModelMap.get(modelRelation.getModelId()).getName());
            return modelRelation;
        }));
        return model;
    }

    /**
     * Copies each field and fills its display labels from enum descriptions.
     */
    public List<ApplicationModelFieldDTO> fieldModelConvert(List<ApplicationModelFieldDO> entities) {
        return Tools.Coll.convertList(entities, fieldEntity -> {
            ApplicationModelFieldDTO field = Tools.Bean.copy(fieldEntity, ApplicationModelFieldDTO.class);
            if (null != field.getType()) {
                field.setTypeName(field.getType().description);
            }
            // When both types are set, the table column type's description overwrites the Java
            // type's, so typeName shows the column type.
            if (null != field.getDbTableFieldType()) {
                field.setTypeName(field.getDbTableFieldType().description);
            }
            if (null != field.getCompareType()) {
                field.setCompareTypeName(field.getCompareType().description);
            }
            return field;
        });
    }
}
