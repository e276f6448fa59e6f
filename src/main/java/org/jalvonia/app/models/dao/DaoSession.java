/*
 * Builds one database session over a SQLite database for 41 entity types, each served by its own
 * DAO. The constructor runs in a fixed order. First it clones each entity's config from the shared
 * map and gives the clone an identity scope. Then it builds every DAO on its clone, and finally it
 * registers each DAO under its entity class with the base session. The configs stay as fields
 * because their identity scopes are the session's object caches, which the clear methods empty all
 * at once or one entity at a time. Callers reach each DAO through its getter, which returns the
 * instance built here.
 */
package org.jalvonia.app.models.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends the greenDAO base session, which keeps the database handle and the entity-class-to-DAO
 * map that the generic session calls rely on. The configs, scopes and DAOs below are created for
 * this instance and are not shared with other sessions built from the same config map.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO, in the same order as the DAO fields below. Each
     * holds the identity scope its DAO uses. They are kept after construction because the clear
     * methods can reach those caches only through these fields.
     */
    private final DaoConfig roleDaoConfig;
    private final DaoConfig staffRoleLinkDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig accessoryLinkDaoConfig;
    private final DaoConfig editionDetailDaoConfig;
    private final DaoConfig editionGroupLinkDaoConfig;
    private final DaoConfig editionGroupDaoConfig;
    private final DaoConfig editionImageDaoConfig;
    private final DaoConfig editionItemDaoConfig;
    private final DaoConfig editionOptionValueDaoConfig;
    private final DaoConfig editionDaoConfig;
    private final DaoConfig editionTagLinkDaoConfig;
    private final DaoConfig modelCategoryLinkDaoConfig;
    private final DaoConfig modelOptionDaoConfig;
    private final DaoConfig modelDaoConfig;
    private final DaoConfig modelSpecItemDaoConfig;
    private final DaoConfig modelTypeDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig priceDetailDaoConfig;
    private final DaoConfig priceDiscountDaoConfig;
    private final DaoConfig specItemDaoConfig;
    private final DaoConfig specGroupDaoConfig;
    private final DaoConfig specTemplateDaoConfig;
    private final DaoConfig supplierDaoConfig;
    private final DaoConfig warrantyPolicyDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig tariffDaoConfig;
    private final DaoConfig tariffPriceDetailLinkDaoConfig;
    private final DaoConfig importSheetDaoConfig;
    private final DaoConfig importSheetItemDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig orderLineDaoConfig;
    private final DaoConfig exportSheetDaoConfig;
    private final DaoConfig editionInventoryDaoConfig;
    private final DaoConfig shopDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userShopLinkDaoConfig;
    private final DaoConfig businessAreaDaoConfig;
    private final DaoConfig subscriptionDaoConfig;

    /**
     * One DAO per entity table, created once in the constructor. Each field is final, so its
     * getter hands out the same object for the whole life of the session.
     */
    private final RoleDao roleDao;
    private final StaffRoleLinkDao staffRoleLinkDao;
    private final StaffDao staffDao;
    private final CustomerDao customerDao;
    private final CategoryDao categoryDao;
    private final AccessoryLinkDao accessoryLinkDao;
    private final EditionDetailDao editionDetailDao;
    private final EditionGroupLinkDao editionGroupLinkDao;
    private final EditionGroupDao editionGroupDao;
    private final EditionImageDao editionImageDao;
    private final EditionItemDao editionItemDao;
    private final EditionOptionValueDao editionOptionValueDao;
    private final EditionDao editionDao;
    private final EditionTagLinkDao editionTagLinkDao;
    private final ModelCategoryLinkDao modelCategoryLinkDao;
    private final ModelOptionDao modelOptionDao;
    private final ModelDao modelDao;
    private final ModelSpecItemDao modelSpecItemDao;
    private final ModelTypeDao modelTypeDao;
    private final NotificationDao notificationDao;
    private final PriceDetailDao priceDetailDao;
    private final PriceDiscountDao priceDiscountDao;
    private final SpecItemDao specItemDao;
    private final SpecGroupDao specGroupDao;
    private final SpecTemplateDao specTemplateDao;
    private final SupplierDao supplierDao;
    private final WarrantyPolicyDao warrantyPolicyDao;
    private final TagDao tagDao;
    private final TariffDao tariffDao;
    private final TariffPriceDetailLinkDao tariffPriceDetailLinkDao;
    private final ImportSheetDao importSheetDao;
    private final ImportSheetItemDao importSheetItemDao;
    private final OrderDao orderDao;
    private final OrderLineDao orderLineDao;
    private final ExportSheetDao exportSheetDao;
    private final EditionInventoryDao editionInventoryDao;
    private final ShopDao shopDao;
    private final UserDao userDao;
    private final UserShopLinkDao userShopLinkDao;
    private final BusinessAreaDao businessAreaDao;
    private final SubscriptionDao subscriptionDao;

    /**
     * db is the open database the session works on. type picks the kind of identity scope, for
     * example IdentityScopeType.Session for per-session object caching or IdentityScopeType.None
     * for none. daoConfigMap must map each of the 41 DAO classes used here to its template config;
     * the map is only read, so the same map can seed further sessions.
     */
    public DaoSession(final SQLiteDatabase db, final IdentityScopeType type,
            final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session is set up first; it stores db for the session-wide operations it
        // provides, such as running work inside one transaction.
        super(db);

        // Each DAO gets its own copy of the shared config, with an identity scope of the given type
        this.roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        // The scope has to be on the config before the DAO is built further down, because a
        // greenDAO DAO takes its identity scope from its config when it is constructed. A scope
        // set after that point would not be the one the DAO uses.
        this.roleDaoConfig.initIdentityScope(type);

        this.staffRoleLinkDaoConfig = daoConfigMap.get(StaffRoleLinkDao.class).clone();
        this.staffRoleLinkDaoConfig.initIdentityScope(type);

        this.staffDaoConfig = daoConfigMap.get(StaffDao.class).clone();
        this.staffDaoConfig.initIdentityScope(type);

        this.customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        this.customerDaoConfig.initIdentityScope(type);

        this.categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        this.categoryDaoConfig.initIdentityScope(type);

        this.accessoryLinkDaoConfig = daoConfigMap.get(AccessoryLinkDao.class).clone();
        this.accessoryLinkDaoConfig.initIdentityScope(type);

        this.editionDetailDaoConfig = daoConfigMap.get(EditionDetailDao.class).clone();
        this.editionDetailDaoConfig.initIdentityScope(type);

        this.editionGroupLinkDaoConfig = daoConfigMap.get(EditionGroupLinkDao.class).clone();
        this.editionGroupLinkDaoConfig.initIdentityScope(type);

        this.editionGroupDaoConfig = daoConfigMap.get(EditionGroupDao.class).clone();
        this.editionGroupDaoConfig.initIdentityScope(type);

        this.editionImageDaoConfig = daoConfigMap.get(EditionImageDao.class).clone();
        this.editionImageDaoConfig.initIdentityScope(type);

        this.editionItemDaoConfig = daoConfigMap.get(EditionItemDao.class).clone();
        this.editionItemDaoConfig.initIdentityScope(type);

        this.editionOptionValueDaoConfig = daoConfigMap.get(EditionOptionValueDao.class).clone();
        this.editionOptionValueDaoConfig.initIdentityScope(type);

        // Edition and each of its link, detail, item and inventory tables get their own config.
        // None shares a scope with another, so an object cached for one DAO is never returned by a
        // different DAO.
        this.editionDaoConfig = daoConfigMap.get(EditionDao.class).clone();
        this.editionDaoConfig.initIdentityScope(type);

        this.editionTagLinkDaoConfig = daoConfigMap.get(EditionTagLinkDao.class).clone();
        this.editionTagLinkDaoConfig.initIdentityScope(type);

        this.modelCategoryLinkDaoConfig = daoConfigMap.get(ModelCategoryLinkDao.class).clone();
        this.modelCategoryLinkDaoConfig.initIdentityScope(type);

        this.modelOptionDaoConfig = daoConfigMap.get(ModelOptionDao.class).clone();
        this.modelOptionDaoConfig.initIdentityScope(type);

        this.modelDaoConfig = daoConfigMap.get(ModelDao.class).clone();
        this.modelDaoConfig.initIdentityScope(type);

        this.modelSpecItemDaoConfig = daoConfigMap.get(ModelSpecItemDao.class).clone();
        this.modelSpecItemDaoConfig.initIdentityScope(type);

        this.modelTypeDaoConfig = daoConfigMap.get(ModelTypeDao.class).clone();
        this.modelTypeDaoConfig.initIdentityScope(type);

        this.notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        this.notificationDaoConfig.initIdentityScope(type);

        this.priceDetailDaoConfig = daoConfigMap.get(PriceDetailDao.class).clone();
        this.priceDetailDaoConfig.initIdentityScope(type);

        this.priceDiscountDaoConfig = daoConfigMap.get(PriceDiscountDao.class).clone();
        this.priceDiscountDaoConfig.initIdentityScope(type);

        // The config blocks follow the field order, but each block touches only its own config, so
        // the order between blocks has no effect.
        this.specItemDaoConfig = daoConfigMap.get(SpecItemDao.class).clone();
        this.specItemDaoConfig.initIdentityScope(type);

        this.specGroupDaoConfig = daoConfigMap.get(SpecGroupDao.class).clone();
        this.specGroupDaoConfig.initIdentityScope(type);

        this.specTemplateDaoConfig = daoConfigMap.get(SpecTemplateDao.class).clone();
        this.specTemplateDaoConfig.initIdentityScope(type);

        this.supplierDaoConfig = daoConfigMap.get(SupplierDao.class).clone();
        this.supplierDaoConfig.initIdentityScope(type);

        this.warrantyPolicyDaoConfig = daoConfigMap.get(WarrantyPolicyDao.class).clone();
        this.warrantyPolicyDaoConfig.initIdentityScope(type);

        this.tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        this.tagDaoConfig.initIdentityScope(type);

        this.tariffDaoConfig = daoConfigMap.get(TariffDao.class).clone();
        this.tariffDaoConfig.initIdentityScope(type);

        this.tariffPriceDetailLinkDaoConfig = daoConfigMap.get(TariffPriceDetailLinkDao.class).clone();
        this.tariffPriceDetailLinkDaoConfig.initIdentityScope(type);

        this.importSheetDaoConfig = daoConfigMap.get(ImportSheetDao.class).clone();
        this.importSheetDaoConfig.initIdentityScope(type);

        this.importSheetItemDaoConfig = daoConfigMap.get(ImportSheetItemDao.class).clone();
        this.importSheetItemDaoConfig.initIdentityScope(type);

        // Order and OrderLine get separate configs and therefore separate caches, which the
        // separate clear methods below rely on.
        this.orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        this.orderDaoConfig.initIdentityScope(type);

        this.orderLineDaoConfig = daoConfigMap.get(OrderLineDao.class).clone();
        this.orderLineDaoConfig.initIdentityScope(type);

        this.exportSheetDaoConfig = daoConfigMap.get(ExportSheetDao.class).clone();
        this.exportSheetDaoConfig.initIdentityScope(type);

        this.editionInventoryDaoConfig = daoConfigMap.get(EditionInventoryDao.class).clone();
        this.editionInventoryDaoConfig.initIdentityScope(type);

        this.shopDaoConfig = daoConfigMap.get(ShopDao.class).clone();
        this.shopDaoConfig.initIdentityScope(type);

        this.userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        this.userDaoConfig.initIdentityScope(type);

        this.userShopLinkDaoConfig = daoConfigMap.get(UserShopLinkDao.class).clone();
        this.userShopLinkDaoConfig.initIdentityScope(type);

        this.businessAreaDaoConfig = daoConfigMap.get(BusinessAreaDao.class).clone();
        this.businessAreaDaoConfig.initIdentityScope(type);

        // Last of the 41 config blocks. Adding an entity type means adding it to every section of
        // this class: config field, DAO field, clone-and-scope block here, construction,
        // registration, a line in clear(), its own clear method and its getter. Leaving out the
        // clear() line keeps that entity's cache alive across a full clear.
        this.subscriptionDaoConfig = daoConfigMap.get(SubscriptionDao.class).clone();
        this.subscriptionDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope. Each constructor receives this
        // session while the session constructor is still running, and the DAO fields later in this
        // list are still null at that point. A DAO must therefore not ask the session for a
        // sibling DAO during its own construction.
        this.roleDao = new RoleDao(this.roleDaoConfig, this);
        this.staffRoleLinkDao = new StaffRoleLinkDao(this.staffRoleLinkDaoConfig, this);
        this.staffDao = new StaffDao(this.staffDaoConfig, this);
        this.customerDao = new CustomerDao(this.customerDaoConfig, this);
        this.categoryDao = new CategoryDao(this.categoryDaoConfig, this);
        this.accessoryLinkDao = new AccessoryLinkDao(this.accessoryLinkDaoConfig, this);
        this.editionDetailDao = new EditionDetailDao(this.editionDetailDaoConfig, this);
        this.editionGroupLinkDao = new EditionGroupLinkDao(this.editionGroupLinkDaoConfig, this);
        this.editionGroupDao = new EditionGroupDao(this.editionGroupDaoConfig, this);
        this.editionImageDao = new EditionImageDao(this.editionImageDaoConfig, this);
        this.editionItemDao = new EditionItemDao(this.editionItemDaoConfig, this);
        this.editionOptionValueDao = new EditionOptionValueDao(this.editionOptionValueDaoConfig, this);
        this.editionDao = new EditionDao(this.editionDaoConfig, this);
        this.editionTagLinkDao = new EditionTagLinkDao(this.editionTagLinkDaoConfig, this);
        this.modelCategoryLinkDao = new ModelCategoryLinkDao(this.modelCategoryLinkDaoConfig, this);
        this.modelOptionDao = new ModelOptionDao(this.modelOptionDaoConfig, this);
        this.modelDao = new ModelDao(this.modelDaoConfig, this);
        this.modelSpecItemDao = new ModelSpecItemDao(this.modelSpecItemDaoConfig, this);
        this.modelTypeDao = new ModelTypeDao(this.modelTypeDaoConfig, this);
        this.notificationDao = new NotificationDao(this.notificationDaoConfig, this);
        this.priceDetailDao = new PriceDetailDao(this.priceDetailDaoConfig, this);
        this.priceDiscountDao = new PriceDiscountDao(this.priceDiscountDaoConfig, this);
        this.specItemDao = new SpecItemDao(this.specItemDaoConfig, this);
        this.specGroupDao = new SpecGroupDao(this.specGroupDaoConfig, this);
        this.specTemplateDao = new SpecTemplateDao(this.specTemplateDaoConfig, this);
        this.supplierDao = new SupplierDao(this.supplierDaoConfig, this);
        this.warrantyPolicyDao = new WarrantyPolicyDao(this.warrantyPolicyDaoConfig, this);
        this.tagDao = new TagDao(this.tagDaoConfig, this);
        this.tariffDao = new TariffDao(this.tariffDaoConfig, this);
        this.tariffPriceDetailLinkDao = new TariffPriceDetailLinkDao(this.tariffPriceDetailLinkDaoConfig, this);
        this.importSheetDao = new ImportSheetDao(this.importSheetDaoConfig, this);
        this.importSheetItemDao = new ImportSheetItemDao(this.importSheetItemDaoConfig, this);
        this.orderDao = new OrderDao(this.orderDaoConfig, this);
        this.orderLineDao = new OrderLineDao(this.orderLineDaoConfig, this);
        this.exportSheetDao = new ExportSheetDao(this.exportSheetDaoConfig, this);
        this.editionInventoryDao = new EditionInventoryDao(this.editionInventoryDaoConfig, this);
        this.shopDao = new ShopDao(this.shopDaoConfig, this);
        this.userDao = new UserDao(this.userDaoConfig, this);
        this.userShopLinkDao = new UserShopLinkDao(this.userShopLinkDaoConfig, this);
        this.businessAreaDao = new BusinessAreaDao(this.businessAreaDaoConfig, this);
        // After this line every DAO field is set; only registration remains before the base
        // class's generic methods can use them.
        this.subscriptionDao = new SubscriptionDao(this.subscriptionDaoConfig, this);

        // registerDao records each entity class against its DAO in the base session. Generic calls
        // such as insert(entity), delete(entity) or load(Role.class, key) find the DAO by the
        // entity's class through this mapping. An entity class left unregistered could still be
        // handled through its DAO getter, but those generic calls would fail for it.
        registerDao(Role.class, this.roleDao);
        registerDao(StaffRoleLink.class, this.staffRoleLinkDao);
        registerDao(Staff.class, this.staffDao);
        registerDao(Customer.class, this.customerDao);
        registerDao(Category.class, this.categoryDao);
        registerDao(AccessoryLink.class, this.accessoryLinkDao);
        registerDao(EditionDetail.class, this.editionDetailDao);
        registerDao(EditionGroupLink.class, this.editionGroupLinkDao);
        registerDao(EditionGroup.class, this.editionGroupDao);
        registerDao(EditionImage.class, this.editionImageDao);
        registerDao(EditionItem.class, this.editionItemDao);
        registerDao(EditionOptionValue.class, this.editionOptionValueDao);
        registerDao(Edition.class, this.editionDao);
        registerDao(EditionTagLink.class, this.editionTagLinkDao);
        registerDao(ModelCategoryLink.class, this.modelCategoryLinkDao);
        registerDao(ModelOption.class, this.modelOptionDao);
        registerDao(Model.class, this.modelDao);
        registerDao(ModelSpecItem.class, this.modelSpecItemDao);
        registerDao(ModelType.class, this.modelTypeDao);
        registerDao(Notification.class, this.notificationDao);
        registerDao(PriceDetail.class, this.priceDetailDao);
        registerDao(PriceDiscount.class, this.priceDiscountDao);
        registerDao(SpecItem.class, this.specItemDao);
        registerDao(SpecGroup.class, this.specGroupDao);
        registerDao(SpecTemplate.class, this.specTemplateDao);
        registerDao(Supplier.class, this.supplierDao);
        registerDao(WarrantyPolicy.class, this.warrantyPolicyDao);
        registerDao(Tag.class, this.tagDao);
        registerDao(Tariff.class, this.tariffDao);
        registerDao(TariffPriceDetailLink.class, this.tariffPriceDetailLinkDao);
        registerDao(ImportSheet.class, this.importSheetDao);
        registerDao(ImportSheetItem.class, this.importSheetItemDao);
        registerDao(Order.class, this.orderDao);
        registerDao(OrderLine.class, this.orderLineDao);
        registerDao(ExportSheet.class, this.exportSheetDao);
        registerDao(EditionInventory.class, this.editionInventoryDao);
        registerDao(Shop.class, this.shopDao);
        registerDao(User.class, this.userDao);
        registerDao(UserShopLink.class, this.userShopLinkDao);
        registerDao(BusinessArea.class, this.businessAreaDao);
        // Last registration. When the constructor returns, all 41 entity classes can be reached
        // both through the generic session calls and through the getters.
        registerDao(Subscription.class, this.subscriptionDao);
    }

    /**
     * Empties the identity scope of every DAO in this session, dropping all cached entity objects
     * without touching the database. With IdentityScopeType.Session, loading Role key 5 twice
     * returns the same object. After clear(), the next load of key 5 builds a new object from the
     * current row, while the object returned earlier stays with whoever holds it and is no longer
     * the one the session hands out.
     */
    public void clear() {
        this.roleDaoConfig.getIdentityScope().clear();
        this.staffRoleLinkDaoConfig.getIdentityScope().clear();
        this.staffDaoConfig.getIdentityScope().clear();
        this.customerDaoConfig.getIdentityScope().clear();
        this.categoryDaoConfig.getIdentityScope().clear();
        this.accessoryLinkDaoConfig.getIdentityScope().clear();
        this.editionDetailDaoConfig.getIdentityScope().clear();
        this.editionGroupLinkDaoConfig.getIdentityScope().clear();
        this.editionGroupDaoConfig.getIdentityScope().clear();
        this.editionImageDaoConfig.getIdentityScope().clear();
        this.editionItemDaoConfig.getIdentityScope().clear();
        this.editionOptionValueDaoConfig.getIdentityScope().clear();
        this.editionDaoConfig.getIdentityScope().clear();
        this.editionTagLinkDaoConfig.getIdentityScope().clear();
        this.modelCategoryLinkDaoConfig.getIdentityScope().clear();
        this.modelOptionDaoConfig.getIdentityScope().clear();
        this.modelDaoConfig.getIdentityScope().clear();
        this.modelSpecItemDaoConfig.getIdentityScope().clear();
        this.modelTypeDaoConfig.getIdentityScope().clear();
        this.notificationDaoConfig.getIdentityScope().clear();
        // Each line acts on a scope created in the constructor. The scopes are independent, so the
        // order of clearing does not change the result.
        this.priceDetailDaoConfig.getIdentityScope().clear();
        this.priceDiscountDaoConfig.getIdentityScope().clear();
        this.specItemDaoConfig.getIdentityScope().clear();
        this.specGroupDaoConfig.getIdentityScope().clear();
        this.specTemplateDaoConfig.getIdentityScope().clear();
        this.supplierDaoConfig.getIdentityScope().clear();
        this.warrantyPolicyDaoConfig.getIdentityScope().clear();
        this.tagDaoConfig.getIdentityScope().clear();
        this.tariffDaoConfig.getIdentityScope().clear();
        this.tariffPriceDetailLinkDaoConfig.getIdentityScope().clear();
        this.importSheetDaoConfig.getIdentityScope().clear();
        this.importSheetItemDaoConfig.getIdentityScope().clear();
        this.orderDaoConfig.getIdentityScope().clear();
        this.orderLineDaoConfig.getIdentityScope().clear();
        this.exportSheetDaoConfig.getIdentityScope().clear();
        this.editionInventoryDaoConfig.getIdentityScope().clear();
        this.shopDaoConfig.getIdentityScope().clear();
        this.userDaoConfig.getIdentityScope().clear();
        this.userShopLinkDaoConfig.getIdentityScope().clear();
        this.businessAreaDaoConfig.getIdentityScope().clear();
        // Last scope: the 41 lines here match the 41 configs one to one.
        this.subscriptionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Per-entity clears: each empties one DAO's identity scope and leaves every other cache as it
     * was. This fits when one table was changed without going through its DAO, for example by raw
     * SQL on db, and only that table's cached objects must be reloaded.
     */
    public void clearRoleDao() {
        this.roleDaoConfig.getIdentityScope().clear();
    }

    public void clearStaffRoleLinkDao() {
        this.staffRoleLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearStaffDao() {
        this.staffDaoConfig.getIdentityScope().clear();
    }

    public void clearCustomerDao() {
        this.customerDaoConfig.getIdentityScope().clear();
    }

    public void clearCategoryDao() {
        this.categoryDaoConfig.getIdentityScope().clear();
    }

    public void clearAccessoryLinkDao() {
        this.accessoryLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionDetailDao() {
        this.editionDetailDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionGroupLinkDao() {
        this.editionGroupLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionGroupDao() {
        this.editionGroupDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionImageDao() {
        this.editionImageDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionItemDao() {
        this.editionItemDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionOptionValueDao() {
        this.editionOptionValueDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionDao() {
        this.editionDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionTagLinkDao() {
        this.editionTagLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearModelCategoryLinkDao() {
        this.modelCategoryLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearModelOptionDao() {
        this.modelOptionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Clearing Model leaves the ModelSpecItem, ModelOption, ModelType and ModelCategoryLink caches
     * in place; each has its own method if those must be dropped too.
     */
    public void clearModelDao() {
        this.modelDaoConfig.getIdentityScope().clear();
    }

    public void clearModelSpecItemDao() {
        this.modelSpecItemDaoConfig.getIdentityScope().clear();
    }

    public void clearModelTypeDao() {
        this.modelTypeDaoConfig.getIdentityScope().clear();
    }

    public void clearNotificationDao() {
        this.notificationDaoConfig.getIdentityScope().clear();
    }

    public void clearPriceDetailDao() {
        this.priceDetailDaoConfig.getIdentityScope().clear();
    }

    public void clearPriceDiscountDao() {
        this.priceDiscountDaoConfig.getIdentityScope().clear();
    }

    public void clearSpecItemDao() {
        this.specItemDaoConfig.getIdentityScope().clear();
    }

    public void clearSpecGroupDao() {
        this.specGroupDaoConfig.getIdentityScope().clear();
    }

    public void clearSpecTemplateDao() {
        this.specTemplateDaoConfig.getIdentityScope().clear();
    }

    public void clearSupplierDao() {
        this.supplierDaoConfig.getIdentityScope().clear();
    }

    public void clearWarrantyPolicyDao() {
        this.warrantyPolicyDaoConfig.getIdentityScope().clear();
    }

    public void clearTagDao() {
        this.tagDaoConfig.getIdentityScope().clear();
    }

    public void clearTariffDao() {
        this.tariffDaoConfig.getIdentityScope().clear();
    }

    public void clearTariffPriceDetailLinkDao() {
        this.tariffPriceDetailLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearImportSheetDao() {
        this.importSheetDaoConfig.getIdentityScope().clear();
    }

    public void clearImportSheetItemDao() {
        this.importSheetItemDaoConfig.getIdentityScope().clear();
    }

    /**
     * Clears only orders. OrderLine objects cached through getOrderLineDao() keep being returned
     * until clearOrderLineDao() or clear() runs.
     */
    public void clearOrderDao() {
        this.orderDaoConfig.getIdentityScope().clear();
    }

    public void clearOrderLineDao() {
        this.orderLineDaoConfig.getIdentityScope().clear();
    }

    public void clearExportSheetDao() {
        this.exportSheetDaoConfig.getIdentityScope().clear();
    }

    public void clearEditionInventoryDao() {
        this.editionInventoryDaoConfig.getIdentityScope().clear();
    }

    public void clearShopDao() {
        this.shopDaoConfig.getIdentityScope().clear();
    }

    public void clearUserDao() {
        this.userDaoConfig.getIdentityScope().clear();
    }

    public void clearUserShopLinkDao() {
        this.userShopLinkDaoConfig.getIdentityScope().clear();
    }

    public void clearBusinessAreaDao() {
        this.businessAreaDaoConfig.getIdentityScope().clear();
    }

    /**
     * Last per-entity clear. A new entity type needs its own method of this form to be cleared on
     * its own.
     */
    public void clearSubscriptionDao() {
        this.subscriptionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters hand out the DAOs built in the constructor and create nothing. Repeated calls return
     * the same instance, so a DAO's state, including its identity scope, is shared by every caller
     * of this session.
     */
    public RoleDao getRoleDao() {
        return this.roleDao;
    }

    public StaffRoleLinkDao getStaffRoleLinkDao() {
        return this.staffRoleLinkDao;
    }

    public StaffDao getStaffDao() {
        return this.staffDao;
    }

    public CustomerDao getCustomerDao() {
        return this.customerDao;
    }

    public CategoryDao getCategoryDao() {
        return this.categoryDao;
    }

    public AccessoryLinkDao getAccessoryLinkDao() {
        return this.accessoryLinkDao;
    }

    public EditionDetailDao getEditionDetailDao() {
        return this.editionDetailDao;
    }

    public EditionGroupLinkDao getEditionGroupLinkDao() {
        return this.editionGroupLinkDao;
    }

    public EditionGroupDao getEditionGroupDao() {
        return this.editionGroupDao;
    }

    public EditionImageDao getEditionImageDao() {
        return this.editionImageDao;
    }

    public EditionItemDao getEditionItemDao() {
        return this.editionItemDao;
    }

    public EditionOptionValueDao getEditionOptionValueDao() {
        return this.editionOptionValueDao;
    }

    /**
     * Like every getter here, this needs no null check: the field is final and was set before the
     * constructor returned.
     */
    public EditionDao getEditionDao() {
        return this.editionDao;
    }

    public EditionTagLinkDao getEditionTagLinkDao() {
        return this.editionTagLinkDao;
    }

    public ModelCategoryLinkDao getModelCategoryLinkDao() {
        return this.modelCategoryLinkDao;
    }

    public ModelOptionDao getModelOptionDao() {
        return this.modelOptionDao;
    }

    public ModelDao getModelDao() {
        return this.modelDao;
    }

    public ModelSpecItemDao getModelSpecItemDao() {
        return this.modelSpecItemDao;
    }

    public ModelTypeDao getModelTypeDao() {
        return this.modelTypeDao;
    }

    public NotificationDao getNotificationDao() {
        return this.notificationDao;
    }

    public PriceDetailDao getPriceDetailDao() {
        return this.priceDetailDao;
    }

    public PriceDiscountDao getPriceDiscountDao() {
        return this.priceDiscountDao;
    }

    public SpecItemDao getSpecItemDao() {
        return this.specItemDao;
    }

    public SpecGroupDao getSpecGroupDao() {
        return this.specGroupDao;
    }

    public SpecTemplateDao getSpecTemplateDao() {
        return this.specTemplateDao;
    }

    public SupplierDao getSupplierDao() {
        return this.supplierDao;
    }

    public WarrantyPolicyDao getWarrantyPolicyDao() {
        return this.warrantyPolicyDao;
    }

    public TagDao getTagDao() {
        return this.tagDao;
    }

    public TariffDao getTariffDao() {
        return this.tariffDao;
    }

    public TariffPriceDetailLinkDao getTariffPriceDetailLinkDao() {
        return this.tariffPriceDetailLinkDao;
    }

    public ImportSheetDao getImportSheetDao() {
        return this.importSheetDao;
    }

    public ImportSheetItemDao getImportSheetItemDao() {
        return this.importSheetItemDao;
    }

    /**
     * Order and OrderLine have separate DAOs, so work touching both must call each one. Wrapping
     * that work in the base session's runInTx makes both DAOs write inside one transaction on db.
     */
    public OrderDao getOrderDao() {
        return this.orderDao;
    }

    public OrderLineDao getOrderLineDao() {
        return this.orderLineDao;
    }

    public ExportSheetDao getExportSheetDao() {
        return this.exportSheetDao;
    }

    public EditionInventoryDao getEditionInventoryDao() {
        return this.editionInventoryDao;
    }

    public ShopDao getShopDao() {
        return this.shopDao;
    }

    public UserDao getUserDao() {
        return this.userDao;
    }

    public UserShopLinkDao getUserShopLinkDao() {
        return this.userShopLinkDao;
    }

    public BusinessAreaDao getBusinessAreaDao() {
        return this.businessAreaDao;
    }

    /**
     * Last getter; the getters match the 41 registered entity classes one to one.
     */
    public SubscriptionDao getSubscriptionDao() {
        return this.subscriptionDao;
    }

}
