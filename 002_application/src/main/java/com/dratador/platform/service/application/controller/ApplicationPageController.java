/*
 * Manages an application's pages: it adds, updates and deletes them and reads them one at a time,
 * page by page or as whole lists. Add and update write the page row, then rebuild its page-model
 * link rows, then mirror the page into the menu API under the "APP_PREVIEW" kind, scoped by app
 * code. Delete removes the rows and menu entries by page id, without touching the link rows. Add
 * and delete also keep the owning application's index path pointing at a reachable non-group page.
 * Every read goes through modelConvert, which attaches the model links for each page.
 */
package com.dratador.platform.service.application.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.dratador.framework.sdk.application.api.ApplicationMenuApi;
import com.dratador.framework.sdk.application.api.ApplicationPageApi;
import com.dratador.framework.sdk.application.model.ApplicationPageDTO;
import com.dratador.framework.sdk.application.model.ApplicationPageModelDTO;
import com.dratador.framework.sdk.application.model.ApplicationPageQueryParamDTO;
import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.enums.application.ApplicationPageCategoryEnum;
import com.dratador.framework.sdk.enums.application.ApplicationPageTypeEnum;
import com.dratador.framework.sdk.enums.domain.DomainEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.web.annotation.ApiController;
import com.dratador.platform.service.application.entity.ApplicationDO;
import com.dratador.platform.service.application.entity.ApplicationPageDO;
import com.dratador.platform.service.application.entity.ApplicationPageModelDO;
import com.dratador.platform.service.application.exception.ApplicationExceptionInfo;
import com.dratador.platform.service.application.service.repository.ApplicationPageModelRepository;
import com.dratador.platform.service.application.service.repository.ApplicationPageRepository;
import com.dratador.platform.service.application.service.repository.ApplicationRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serves the ApplicationPageApi contract under /application/page, with its dependencies injected
 * through the Lombok-generated constructor over the final fields.
 */
@Slf4j
@RequiredArgsConstructor
@ApiController(
        value = "/application/page",
        name = "应用中心-页面管理",
        description = "应用中心-页面管理"
)
public class ApplicationPageController implements ApplicationPageApi {

    /**
     * Page rows, where parentId ties a page to its group; delete treats an empty-string parentId
     * as top level.
     */
    private final ApplicationPageRepository repo;

    /**
     * Used only to read and rewrite an application's index path, with the application matched by
     * its code against the page's appCode.
     */
    private final ApplicationRepository applicationRepo;

    /**
     * Link rows pairing a page id with a model id; update replaces all of a page's rows at once.
     */
    private final ApplicationPageModelRepository pageModelRepo;

    /**
     * Holds one menu entry per page, with the page id passed as the permission code for both
     * saving and removal.
     */
    private final ApplicationMenuApi applicationMenuApi;

    /**
     * Any exception thrown here, including one from the final menu call, rolls back the page, link
     * and index-path writes made in this method.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public R<ApplicationPageDTO> add(ApplicationPageDTO page) {
        // The copied id is replaced by a fresh uuid, so a caller-supplied id is ignored.
        ApplicationPageDO entity = Tools.Bean.copy(page, ApplicationPageDO.class);
        entity.setId(Tools.Id.uuid());
        // The DTO's json is stored as renderJson; reads hand it back only in the tenant domain.
        entity.setRenderJson(page.getJson());
        // Places the page after its last sibling. If there are no siblings, this is 1.
        entity.setSortOrder(getMaxSortOrder(entity.getParentId()) + 1);
        // Category is forced to GENERAL whatever the caller sent.
        entity.setCategory(ApplicationPageCategoryEnum.GENERAL.name());
        // A group gets a plain "/<id>" link and no render component, for example "/ab12" for id
        // ab12.
        if (ApplicationPageTypeEnum.GROUP.name().equals(entity.getType())) {
            entity.setLink(Tools.Str.format("/{}", entity.getId()));
        }
        // Normal and customized pages route through the generic render path with a fixed
        // component; other types keep the link and component the caller sent.
        if (ApplicationPageTypeEnum.NORMAL.name().equals(entity.getType()) || ApplicationPageTypeEnum.CUSTOMIZE.name().equals(entity.getType())) {
            entity.setLink(Tools.Str.format("/vpage-render/{}", entity.getId()));
            entity.setComponent("auto-rander/index.vue");
        }
        // the first non-group page of an application becomes its index path
        if (!ApplicationPageTypeEnum.GROUP.name().equals(entity.getType()) && !this.repo.exists(Wrappers.<ApplicationPageDO>lambdaQuery()
                .eq(ApplicationPageDO::getAppCode, page.getAppCode())
                .ne(ApplicationPageDO::getType, ApplicationPageTypeEnum.GROUP.name()))) {
            // If no application has this code, the index path is left alone, but the page is still
            // saved.
            ApplicationDO applicationEntity = this.applicationRepo.getOne(Wrappers.<ApplicationDO>lambdaQuery()
                    .eq(ApplicationDO::getCode, page.getAppCode()));
            if (null != applicationEntity) {
                applicationEntity.setIndexPath(entity.getLink());
                this.applicationRepo.updateById(applicationEntity);
            }
        }
        // The existence check above ran before this save, so the new page was not counting itself.
        this.repo.save(entity);
        // Link rows are written only after the page id is set, and they reference that id.
        insertPageModel(entity.getId(), page.getModelIds());
        // The menu entry reuses the link, component and sort order just computed, keeping the
        // preview menu in step with the page.
        this.applicationMenuApi.saveOrUpdate(entity.getId(), entity.getName(), entity.getParentId(), entity.getIcon(), entity.getLink(), entity.getComponent(), entity.getSortOrder(), "APP_PREVIEW", entity.getAppCode());
        // Conversion queries the link rows again, so the returned models reflect what was actually
        // saved.
        return R.ok(modelConvert(entity));
    }

    @Override
    public R<Object> delete(String id) {
        ApplicationPageDO entity = this.repo.getById(id);
        if (null == entity) {
            throw new FrameworkException(ApplicationExceptionInfo.PAGE_NOT_FOUND);
        }
        // Loaded before any removal so its index path can be compared with the links being
        // deleted.
        ApplicationDO applicationEntity = this.applicationRepo.getOne(Wrappers.<ApplicationDO>lambdaQuery()
                .eq(ApplicationDO::getCode, entity.getAppCode()));
        boolean updateApplicationIndexPath;
        // Deleting a group cascades one level only, to its direct children.
        if (ApplicationPageTypeEnum.GROUP.name().equals(entity.getType())) {
            List<ApplicationPageDO> subPageEntities = this.repo.list(Wrappers.<ApplicationPageDO>lambdaQuery()
                    .eq(ApplicationPageDO::getParentId, entity.getId()));
            List<String> ids = Tools.Coll.convertList(subPageEntities, ApplicationPageDO::getId);
            // The group's own id joins its children's ids, so the rows and menu entries go in one
            // batch each.
            ids.add(entity.getId());
            this.repo.removeBatchByIds(ids);
            this.applicationMenuApi.removeByPermissionCodes(ids, "APP_PREVIEW", entity.getAppCode());
            // Only the children's links are compared, since add never makes a group's link the
            // index path.
            updateApplicationIndexPath = Tools.Coll.contains(subPageEntities, ApplicationPageDO::getLink, applicationEntity.getIndexPath());
        } else {
            this.repo.removeById(id);
            this.applicationMenuApi.removeByPermissionCode(id, "APP_PREVIEW", entity.getAppCode());
            // A non-group page saved without a link cannot be the index path.
            updateApplicationIndexPath = null != entity.getLink() && entity.getLink().equals(applicationEntity.getIndexPath());
        }
        if (updateApplicationIndexPath) {
            // Picks the application's top-level page (empty parentId) with the lowest sortOrder as
            // the new index target. The deleted id is excluded even though its row was already removed.
            List<ApplicationPageDO> remainedPageEntities = this.repo.list(Wrappers.<ApplicationPageDO>lambdaQuery()
                    .eq(ApplicationPageDO::getAppCode, entity.getAppCode())
                    .eq(ApplicationPageDO::getParentId, "")
                    .ne(ApplicationPageDO::getId, entity.getId())
                    .orderByAsc(ApplicationPageDO::getSortOrder));
            // The index path stays empty unless a suitable page is found below.
            String newIndexPath = "";
            if (Tools.Coll.isNotBlank(remainedPageEntities)) {
                ApplicationPageDO firstRemainedPageEntity = remainedPageEntities.get(0);
                // Example: top-level group G (sort 1) with children B (sort 1) and A (sort 2),
                // plus page P (sort 2). G comes first, so B's link becomes the index; if G had no
                // children, the index would become empty even though P exists.
                if (ApplicationPageTypeEnum.GROUP.name().equals(firstRemainedPageEntity.getType())) {
                    List<ApplicationPageDO> subPageEntities = this.repo.list(Wrappers.<ApplicationPageDO>lambdaQuery()
                            .eq(ApplicationPageDO::getParentId, firstRemainedPageEntity.getId())
                            .ne(ApplicationPageDO::getId, entity.getId())
                            .orderByAsc(ApplicationPageDO::getSortOrder));
                    if (Tools.Coll.isNotBlank(subPageEntities)) {
                        newIndexPath = subPageEntities.get(0).getLink();
                    }
                } else {
                    newIndexPath = firstRemainedPageEntity.getLink();
                }
            }
            // The application row is written even when the new path is empty.
            applicationEntity.setIndexPath(newIndexPath);
            this.applicationRepo.updateById(applicationEntity);
        }
        return R.ok();
    }

    @Override
    public R<Object> update(ApplicationPageDTO page) {
        // Only existence is checked here; unlike delete and detail, a miss throws with the literal
        // code "appPageNotFound".
        if (!this.repo.exists(Wrappers.<ApplicationPageDO>lambdaQuery()
                .eq(ApplicationPageDO::getId, page.getId()))) {
            throw new FrameworkException("appPageNotFound");
        }
        // Nothing is derived here: link, component, sort order and category are taken from the DTO
        // as given, and the index path is not revisited.
        ApplicationPageDO entity = Tools.Bean.copy(page, ApplicationPageDO.class);
        entity.setRenderJson(page.getJson());
        this.repo.updateById(entity);
        // Replaces all model links, so an empty or null list clears them.
        updatePageModel(entity.getId(), page.getModelIds());
        // The menu is resynced from the same DTO values, so it mirrors whatever the caller sent.
        this.applicationMenuApi.saveOrUpdate(entity.getId(), entity.getName(), entity.getParentId(), entity.getIcon(), entity.getLink(), entity.getComponent(), entity.getSortOrder(), "APP_PREVIEW", entity.getAppCode());
        return R.ok(modelConvert(entity));
    }

    @Override
    public R<List<ApplicationPageDTO>> page(ApplicationPageQueryParamDTO queryParam) {
        // Each filter applies only when its parameter is non-blank; name is a substring match,
        // while appCode and type must match exactly. Every row on the page is converted.
        return R.ok(PageResult.build(this.repo.page(new Page<>(queryParam.getPage(), queryParam.getRows()), Wrappers.<ApplicationPageDO>lambdaQuery()
                .eq(Tools.Str.isNotBlank(queryParam.getAppCode()), ApplicationPageDO::getAppCode, queryParam.getAppCode())
                .like(Tools.Str.isNotBlank(queryParam.getName()), ApplicationPageDO::getName, queryParam.getName())
                .eq(Tools.Str.isNotBlank(queryParam.getType()), ApplicationPageDO::getType, queryParam.getType()))).convertBatch(this::modelConvert));
    }

    @Override
    public R<List<ApplicationPageDTO>> all() {
        // Returns pages of every application, with one link query per page.
        return R.ok(modelConvert(this.repo.list()));
    }

    @Override
    public R<ApplicationPageDTO> detail(String id) {
        ApplicationPageDO entity = this.repo.getById(id);
        if (null == entity) {
            throw new FrameworkException(ApplicationExceptionInfo.PAGE_NOT_FOUND);
        }
        return R.ok(modelConvert(entity));
    }

    @Override
    public R<List<ApplicationPageDTO>> listByAppCode(String appCode) {
        // appCode is matched exactly, without the blank check that page() uses.
        return R.ok(modelConvert(this.repo.list(Wrappers.<ApplicationPageDO>lambdaQuery()
                .eq(ApplicationPageDO::getAppCode, appCode))));
    }

    private void insertPageModel(String pageId, List<String> modelIds) {
        // A null or empty list writes nothing; each model id gets its own row with a fresh uuid,
        // so duplicate ids give duplicate rows.
        if (Tools.Coll.isNotBlank(modelIds)) {
            this.pageModelRepo.saveBatch(Tools.Coll.convertList(modelIds, modelId -> {
                ApplicationPageModelDO pageModelEntity = new ApplicationPageModelDO();
                pageModelEntity.setId(Tools.Id.uuid());
                pageModelEntity.setPageId(pageId);
                pageModelEntity.setModelId(modelId);
                return pageModelEntity;
            }));
        }
    }

    private void updatePageModel(String pageId, List<String> modelIds) {
        // Delete-then-insert, so the stored links always equal the given list.
        this.pageModelRepo.remove(Wrappers.<ApplicationPageModelDO>lambdaQuery()
                .eq(ApplicationPageModelDO::getPageId, pageId));
        insertPageModel(pageId, modelIds);
    }

    private List<ApplicationPageDTO> modelConvert(List<ApplicationPageDO> entities) {
        // Runs one link query per entity, so large lists cost one extra query each.
        return Tools.Coll.convertList(entities, this::modelConvert);
    }

    private ApplicationPageDTO modelConvert(ApplicationPageDO entity) {
        ApplicationPageDTO page = Tools.Bean.copy(entity, ApplicationPageDTO.class);
        // typeName comes from the type enum's description and stays unset when the type is null.
        if (null != page.getType()) {
            page.setTypeName(page.getType().description);
        }
        // json is filled from renderJson only when the current caller's domain is TENANT.
        if (DomainEnum.TENANT.name().equals(Me.domainCode())) {
            page.setJson(entity.getRenderJson());
        }
        // Both modelIds and models come from this single query, so they hold the same rows in the
        // same order.
        List<ApplicationPageModelDO> pageModelEntities = this.pageModelRepo.list(Wrappers.<ApplicationPageModelDO>lambdaQuery()
                .eq(ApplicationPageModelDO::getPageId, page.getId()));
        page.setModelIds(Tools.Coll.convertList(pageModelEntities, ApplicationPageModelDO::getModelId));
        page.setModels(Tools.Coll.convertList(pageModelEntities, pageModelEntity -> Tools.Bean.copy(pageModelEntity, ApplicationPageModelDTO.class)));
        return page;
    }

    /**
     * Returns the current maximum among the siblings, or 0 when there are none.
     */
    private Integer getMaxSortOrder(String parentId) {
        // Only sortOrder is selected among rows with the same parentId, sorted descending so the
        // first value is the maximum.
        List<Number> orders = this.repo.listObjs(Wrappers.<ApplicationPageDO>lambdaQuery()
                .select(ApplicationPageDO::getSortOrder)
                .eq(ApplicationPageDO::getParentId, parentId)
                .orderByDesc(ApplicationPageDO::getSortOrder), Number.class::cast);
        // Example: sibling orders [7, 3] return 7, so add assigns 8.
        return Tools.Coll.isBlank(orders) ? 0 : orders.get(0).intValue();
    }
}
