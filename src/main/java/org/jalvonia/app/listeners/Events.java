/*
 * Defines small holder objects that carry either a request or the outcome of an operation from one
 * part of the app to another, each kind told apart by its own nested type. Most outcome types
 * extend BaseDataEvent, which pairs a success flag with an optional message, and the generic
 * Single, Double and Triple subclasses add one, two or three payload slots named data, secondData
 * and thirdData. Constructors only set fields, so a receiver reads the public fields directly and
 * must know which slot holds which value for each type. Types with no fields act as bare signals,
 * where the type itself is the whole message.
 */
package org.jalvonia.app.listeners;

import android.support.v4.app.DialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.gcm.GcmMessage;
import org.jalvonia.app.models.dao.CreateOrderReturnValue;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.EditionWithPrice;
import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.models.dao.ModelOptionWithValues;
import org.jalvonia.app.models.dao.NgoModel;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;
import org.jalvonia.app.models.support.Week;

import retrofit.client.Response;

/**
 * Only a namespace with no members of its own, so each event is created as new
 * Events.SomeEvent(...) with no Events instance needed.
 */
public class Events {
    /**
     * Common base for outcome events; it has no constructor, so subclasses decide success
     * themselves or inherit the default.
     */
    public abstract static class BaseDataEvent {
        /**
         * Starts as true, so a subclass that never assigns it, or has no constructor, reports
         * success; a failure must be set explicitly.
         */
        public boolean success = true;
        /**
         * Null unless set; among the constructors here only UpdateShopInfoFinishedEvent,
         * CreateShopWithNewUserFinishedEvent and RegisterFinishedEvent assign it.
         */
        public String message;
    }

    /**
     * First payload slot; in Double and Triple events data still holds the first constructor
     * argument, because each constructor passes its leading arguments up to the parent before
     * setting its own slot.
     */
    public abstract static class SingleDataEvent<T1> extends BaseDataEvent {
        public T1 data;

        public SingleDataEvent(T1 data) {
            this.data = data;
        }
    }

    /**
     * Adds secondData, filled from the second constructor argument after super(data) has set the
     * first.
     */
    public abstract static class DoubleDataEvent<T1, T2> extends SingleDataEvent<T1> {
        public T2 secondData;

        public DoubleDataEvent(T1 data, T2 secondData) {
            super(data);
            this.secondData = secondData;
        }
    }

    /**
     * Adds thirdData on top of the two inherited slots; with arguments (a, b, c) the result is
     * data a, secondData b, thirdData c.
     */
    public abstract static class TripleDataEvent<T1, T2, T3> extends DoubleDataEvent<T1, T2> {
        public T3 thirdData;

        public TripleDataEvent(T1 data, T2 secondData, T3 thirdData) {
            super(data, secondData);
            this.thirdData = thirdData;
        }
    }

    /**
     * Tells a receiver of SelectPhotoEvent which of the two sources to use.
     */
    public enum PhotoSource {
        Camera, Gallery
    }

    public static class SelectPhotoEvent extends SingleDataEvent<PhotoSource> {
        public SelectPhotoEvent(PhotoSource photoSource) {

            super(photoSource);
        }
    }

    /**
     * Not a BaseDataEvent, so it has no success flag; it holds either literal text or a string
     * resource id.
     */
    public static class ShowToastEvent {
        public String message;
        /**
         * Left at -1 by the text constructor, which marks that no resource id was given; the
         * resource constructors leave message null instead.
         */
        public int messageResId = -1;
        public Object[] formatArgs;
        /**
         * No constructor sets this, so it stays false unless the caller assigns it after
         * construction.
         */
        public boolean isLong;

        public ShowToastEvent(String message) {
            this.message = message;
        }

        /**
         * A call with a single int resolves here rather than to the varargs overload, because Java
         * prefers a match without varargs; formatArgs then stays null.
         */
        public ShowToastEvent(int messageResId) {
            this.messageResId = messageResId;
        }

        /**
         * formatArgs keeps the argument array as passed; a call with one int and nothing more
         * never reaches this constructor.
         */
        public ShowToastEvent(int messageResId, Object... formatArgs) {
            this.messageResId = messageResId;
            this.formatArgs = formatArgs;
        }
    }

    public static class ShowActivityIndicatorEvent {
        public int textResId;

        /**
         * Takes only a string resource id for the indicator text; unlike ShowToastEvent there is
         * no literal-text form.
         */
        public ShowActivityIndicatorEvent(int textResId) {
            this.textResId = textResId;
        }
    }

    public static class WebServiceErrorEvent {
        public String title;
        public String message;

        /**
         * The class has only the implicit no-argument constructor, so this factory fills both
         * fields on a fresh instance; it has no success flag since it does not extend
         * BaseDataEvent.
         */
        public static WebServiceErrorEvent create(String title, String message) {
            WebServiceErrorEvent e = new WebServiceErrorEvent();
            e.title = title;
            e.message = message;
            return e;
        }
    }

    /**
     * The dialog instance travels in data; the constructor leaves success at its default true.
     */
    public static class OnShowQuantityDialogFragmentEvent extends SingleDataEvent<DialogFragment> {

        public OnShowQuantityDialogFragmentEvent(DialogFragment dialogFragment) {
            super(dialogFragment);
        }
    }

    public static class ShowChangeQuantityDialogFragmentEvent extends SingleDataEvent<DialogFragment> {
        public ShowChangeQuantityDialogFragmentEvent(DialogFragment dialogFragment) {
            super(dialogFragment);
        }
    }

    /**
     * Plain holder with no success flag, describing which context menu entry was picked for which
     * row.
     */
    public static class ContextMenuItemSelectedEvent {
        public int menuItemId;
        public int menuGroupId;
        public long rowId;

        /**
         * Arguments arrive as group, item, row id, a different order from the field declarations;
         * swapping the two ints still compiles since both are int, so callers must keep this
         * order.
         */
        public ContextMenuItemSelectedEvent(int menuGroupId, int menuItemId, long selectedId) {
            this.menuGroupId = menuGroupId;
            this.menuItemId = menuItemId;
            this.rowId = selectedId;
        }
    }

    public static class ImageReturnEvent {
        public String path;
        public String name;

        /**
         * Argument order is path then name; both are Strings, so a swap compiles and goes
         * unnoticed.
         */
        public static ImageReturnEvent create(String path, String name) {
            ImageReturnEvent e = new ImageReturnEvent();
            e.name = name;
            e.path = path;
            return e;
        }
    }

    /**
     * Carries no data; receiving this type is itself the signal that the cart changed.
     */
    public static class CartChangeEvent {
    }

    /**
     * success comes straight from the caller; message stays null on failure.
     */
    public static class InsertCategoryFinishedEvent extends BaseDataEvent {
        public InsertCategoryFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class UpdateCategoryFinishedEvent extends BaseDataEvent {
        public UpdateCategoryFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class DeleteCategoryFinishedEvent extends BaseDataEvent {
        public DeleteCategoryFinishedEvent(boolean success) {
            this.success = success;
        }
    }


    /**
     * The constructor does not touch success, so this type reports success whatever the return
     * value holds.
     */
    public static class UpdateImportSheetFinishedEvent extends SingleDataEvent<ImportSheetReturnValue> {
        public UpdateImportSheetFinishedEvent(ImportSheetReturnValue value) {
            super(value);
        }
    }

    /**
     * The supplier id goes into data and success is fixed at true, so this type has no failure
     * form.
     */
    public static class UpdateSupplierFinishedEvent extends SingleDataEvent<Long> {
        public UpdateSupplierFinishedEvent(Long data) {
            super(data);
            this.success = true;
        }
    }

    /**
     * The order id is kept in data whether or not the cancel succeeded, which lets a receiver
     * match a failed result to its order.
     */
    public static class CancelOrderFinishedEvent extends SingleDataEvent<Long> {
        public CancelOrderFinishedEvent(boolean success, Long id) {
            super(id);
            this.success = success;
        }
    }

    public static class UpdatePriceDiscountFinishedEvent extends BaseDataEvent {
        public UpdatePriceDiscountFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * No constructor at all, so success is true and message null at creation unless a caller
     * changes them.
     */
    public static class InsertPriceDiscountFinishedEvent extends BaseDataEvent {
    }


    public static class DeletePriceDiscountFinishedEvent extends BaseDataEvent {
        public DeletePriceDiscountFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class InsertWarrantyPolicyFinishedEvent extends BaseDataEvent {
        public InsertWarrantyPolicyFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class UpdateWarrantyPolicyFinishedEvent extends BaseDataEvent {
        public UpdateWarrantyPolicyFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class DeleteWarrantyPolicyFinishedEvent extends BaseDataEvent {
        public DeleteWarrantyPolicyFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * Fixed success with no payload and no failure form.
     */
    public static class DeleteSupplierFinishedEvent extends BaseDataEvent {
        public DeleteSupplierFinishedEvent() {
            this.success = true;
        }
    }

    public static class AddSupplierFinishedEvent extends SingleDataEvent<Long> {

        /**
         * The insert id is stored in data and success is fixed at true.
         */
        public AddSupplierFinishedEvent(Long insertId) {
            super(insertId);
            this.success = true;
        }
    }

    public static class DeleteImportSheetFinishedEvent extends BaseDataEvent {
        public DeleteImportSheetFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class DeleteStaffFinishedEvent extends SingleDataEvent<Long> {

        /**
         * Like CancelOrderFinishedEvent, the row id survives in data on both success and failure.
         */
        public DeleteStaffFinishedEvent(boolean success, Long rowId) {
            super(rowId);
            this.success = success;
        }
    }

    /**
     * data is the year and secondData the sales list; elements are typed only as Object, so a
     * receiver must check or cast each one.
     */
    public static class GetWeeklyRevenueByYearFinishedEvent extends DoubleDataEvent<Integer, List<Object>> {

        public GetWeeklyRevenueByYearFinishedEvent(Integer year, List<Object> sales) {
            super(year, sales);
        }
    }

    /**
     * Carries only the year, the same value that GetWeeklyRevenueByYearFinishedEvent holds in
     * data.
     */
    public static class ExecuteGetWeeklyRevenueByYearEvent extends SingleDataEvent<Integer> {

        public ExecuteGetWeeklyRevenueByYearEvent(Integer year) {
            super(year);
        }
    }

    /**
     * Slots are year, week, then the daily list, the same year-then-week order used by
     * ExecuteGetDailyRevenueByWeekEvent and SingletonRevenueByWeekUpdatedEvent.
     */
    public static class GetDailyRevenueByWeekFinishedEvent extends TripleDataEvent<Integer, Integer, List<DailyRevenue>> {

        public GetDailyRevenueByWeekFinishedEvent(Integer year, Integer week, List<DailyRevenue> sales) {
            super(year, week, sales);
        }
    }

    /**
     * Year in data, week in secondData; for year 2 and week 5 the call is new
     * ExecuteGetDailyRevenueByWeekEvent(2, 5).
     */
    public static class ExecuteGetDailyRevenueByWeekEvent extends DoubleDataEvent<Integer, Integer> {

        public ExecuteGetDailyRevenueByWeekEvent(Integer year, Integer week) {
            super(year, week);
        }
    }

    /**
     * Same year-then-week layout as the other week events.
     */
    public static class SingletonRevenueByWeekUpdatedEvent extends DoubleDataEvent<Integer, Integer> {

        public SingletonRevenueByWeekUpdatedEvent(Integer year, Integer week) {
            super(year, week);
        }
    }

    /**
     * The list elements are typed only as Object, as in the weekly result.
     */
    public static class GetRevenueByYearFinishedEvent extends SingleDataEvent<List<Object>> {
        public GetRevenueByYearFinishedEvent(List<Object> items) {
            super(items);
        }
    }

    public static class ExecuteGetRevenueByYearEvent extends SingleDataEvent<Integer> {
        /**
         * Protected, so only code in this package or a subclass can create it, and data is null at
         * creation because the constructor passes null for the year.
         */
        protected ExecuteGetRevenueByYearEvent() {
            super(null);
        }
    }

    public static class SingletonRevenueByYearUpdatedEvent extends SingleDataEvent<Integer> {
        public SingletonRevenueByYearUpdatedEvent(Integer year) {
            super(year);
        }
    }

    /**
     * Order here is month first, then year, the reverse of the week events; data is the month,
     * secondData the year and thirdData the list.
     */
    public static class GetRevenueByMonthFinishedEvent extends TripleDataEvent<Integer, Integer, List<DailyRevenue>> {


        public GetRevenueByMonthFinishedEvent(Integer month, Integer year, List<DailyRevenue> items) {
            super(month, year, items);
        }
    }

    /**
     * Month in data, year in secondData; passing year first would compile, since both are Integer,
     * and swap the meaning.
     */
    public static class ExecuteGetRevenueByMonthEvent extends DoubleDataEvent<Integer, Integer> {
        public ExecuteGetRevenueByMonthEvent(Integer month, Integer year) {
            super(month, year);
        }
    }

    /**
     * Same month-then-year order as the other month events.
     */
    public static class SingletonRevenueByMonthUpdatedEvent extends DoubleDataEvent<Integer, Integer> {
        public SingletonRevenueByMonthUpdatedEvent(Integer month, Integer year) {
            super(month, year);
        }
    }


    /**
     * success is the only result; no address or message travels with it.
     */
    public static class CheckIfEmailExistFinishedEvent extends BaseDataEvent {
        public CheckIfEmailExistFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * data holds the configuration key that changed.
     */
    public static class ConfigurationChangedEvent extends SingleDataEvent<String> {
        public ConfigurationChangedEvent(String key) {
            super(key);
        }
    }

    public static class GetShopConfigurationFinishedEvent extends SingleDataEvent<ShopConfiguration> {

        /**
         * Only the failure constructor sets this; on the success path it stays 0.
         */
        private int errorCode;

        /**
         * success comes from the caller, so a failed result can still carry whatever data was
         * passed.
         */
        public GetShopConfigurationFinishedEvent(boolean success, ShopConfiguration data) {
            super(data);
            this.success = success;
        }

        /**
         * Failure form: data null, success false, and the code kept in errorCode.
         */
        public GetShopConfigurationFinishedEvent(int errorCode) {
            super(null);
            this.success = false;
            this.errorCode = errorCode;
        }


    }

    /**
     * As with the fetch result, success and data are set independently.
     */
    public static class InsertOrUpdateShopConfigurationFinishedEvent extends SingleDataEvent<ShopConfiguration> {
        public InsertOrUpdateShopConfigurationFinishedEvent(boolean success, ShopConfiguration data) {
            super(data);
            this.success = success;
        }
    }

    public static class ImportCSVFinishedEvent extends BaseDataEvent {
        /**
         * The Boolean is unboxed into the primitive success field, so a null argument throws
         * NullPointerException; the same holds for the other constructors here that take a
         * Boolean.
         */
        public ImportCSVFinishedEvent(Boolean isImported) {
            this.success = isImported;
        }
    }

    public static class UpdateShopInfoFinishedEvent extends BaseDataEvent {
        /**
         * Unboxes like ImportCSVFinishedEvent, so null throws.
         */
        public UpdateShopInfoFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }

        /**
         * Failure form with a message; a bare null argument matches both this and the Boolean
         * constructor, so it does not compile without a cast.
         */
        public UpdateShopInfoFinishedEvent(String message) {
            this.success = false;
            this.message = message;
        }
    }

    /**
     * The arrived message is held in data and success stays true.
     */
    public static class GcmMessageArrivedEvent extends SingleDataEvent<GcmMessage> {

        public GcmMessageArrivedEvent(GcmMessage data) {
            super(data);
        }

    }

    /**
     * Field-free signal; the type alone tells a receiver that report data changed.
     */
    public static class ReportChangedEvent {

    }


    public static class ExecutePurchaseEvent extends SingleDataEvent<String> {

        /**
         * data holds the in-app product id given by the caller.
         */
        public ExecutePurchaseEvent(String inAppId) {
            super(inAppId);
        }
    }

    /**
     * Field-free request signal.
     */
    public static class GetPurchaseInventoryEvent {
    }

    /**
     * Field-free request signal.
     */
    public static class UnSubscribePurchaseEvent {
    }

    public static class GetNewNotificationFinishedEvent extends BaseDataEvent {

        /**
         * Fixed success with no payload, so this type has no failure form.
         */
        public GetNewNotificationFinishedEvent() {
            this.success = true;
        }

    }

    /**
     * Fixed success with no payload.
     */
    public static class GetActiveSubscriptionFinishedEvent extends BaseDataEvent {
        public GetActiveSubscriptionFinishedEvent() {
            this.success = true;
        }
    }

    public static class DeactivateStaffsFinishedEvent extends BaseDataEvent {
        public DeactivateStaffsFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class UpdateProductPricesFinishedEvent extends BaseDataEvent {

        public UpdateProductPricesFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * Field-free signal.
     */
    public static class ShowBillingFragmentEvent {

    }

    /**
     * Field-free and outside BaseDataEvent, so it carries neither payload nor success flag.
     */
    public static class GetAllStaffInShopFinishedEvent {
    }

    public static class UpdateProductFinishedEvent extends BaseDataEvent {

        public UpdateProductFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class SearchImportSheetFinishedEvent extends BaseDataEvent {
        public SearchImportSheetFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class GetEditionInventoryListFinishedEvent extends BaseDataEvent {

        public GetEditionInventoryListFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class DeleteEditionGroupFinishedEvent extends BaseDataEvent {

        /**
         * Fixed success; the Insert and Update edition-group events below follow the same pattern.
         */
        public DeleteEditionGroupFinishedEvent() {
            this.success = true;
        }
    }


    public static class InsertEditionGroupFinishedEvent extends BaseDataEvent {

        public InsertEditionGroupFinishedEvent() {
            this.success = true;
        }
    }


    public static class UpdateEditionGroupFinishedEvent extends BaseDataEvent {

        public UpdateEditionGroupFinishedEvent() {
            this.success = true;
        }
    }


    public static class GetImportSheetDetailForSearchViewFinishedEvent extends SingleDataEvent<Long> {

        /**
         * The row id goes into data and success is fixed at true.
         */
        public GetImportSheetDetailForSearchViewFinishedEvent(Long rowId) {
            super(rowId);
            this.success = true;
        }

    }

    /**
     * success is left at its default true; the week is carried in data.
     */
    public static class GetImportSheetByWeekFinishedEvent extends SingleDataEvent<Week> {

        public GetImportSheetByWeekFinishedEvent(Week week) {
            super(week);
        }
    }

    public static class GetImportSheetDetailForWeekViewFinishedEvent extends SingleDataEvent<Long> {

        /**
         * The primitive long is boxed into the Long slot, so data is never null here.
         */
        public GetImportSheetDetailForWeekViewFinishedEvent(long importSheetId) {
            super(importSheetId);
            this.success = true;
        }

    }

    public static class DeleteEditionFinishedEvent extends BaseDataEvent {

        public DeleteEditionFinishedEvent() {
            this.success = true;
        }

    }


    public static class InsertProductFinishedEvent extends BaseDataEvent {

        public InsertProductFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * The current price list is in data; success stays at its default.
     */
    public static class GetCurrentPriceDetailFinishedEvent extends SingleDataEvent<List<EditionWithPrice>> {

        public GetCurrentPriceDetailFinishedEvent(List<EditionWithPrice> editionWithPrices) {
            super(editionWithPrices);
        }
    }

    /**
     * Same shape as the current-price result, holding the draft list instead.
     */
    public static class GetDraftPriceDetailFinishedEvent extends SingleDataEvent<List<EditionWithPrice>> {

        public GetDraftPriceDetailFinishedEvent(List<EditionWithPrice> editionWithPrices) {
            super(editionWithPrices);
        }
    }

    /**
     * Fixed success; the tariff events that follow share this no-argument pattern.
     */
    public static class ApplyDraftTariffFinishedEvent extends BaseDataEvent {

        public ApplyDraftTariffFinishedEvent() {
            this.success = true;
        }
    }

    public static class ApplyNewTariffFinishedEvent extends BaseDataEvent {

        public ApplyNewTariffFinishedEvent() {
            this.success = true;
        }
    }


    public static class UpdateDraftTariffFinishedEvent extends BaseDataEvent {

        public UpdateDraftTariffFinishedEvent() {
            this.success = true;
        }
    }


    public static class SaveTariffAsDraftFinishedEvent extends BaseDataEvent {

        public SaveTariffAsDraftFinishedEvent() {
            this.success = true;
        }

    }


    public static class UpdateEditionFinishedEvent extends BaseDataEvent {

        public UpdateEditionFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class InsertEditionFinishedEvent extends BaseDataEvent {

        public InsertEditionFinishedEvent() {
            this.success = true;
        }
    }


    public static class SetEditionImageAsPrimaryFinishedEvent extends BaseDataEvent {
        /**
         * Unboxes the Boolean, so null throws.
         */
        public SetEditionImageAsPrimaryFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }
    }

    public static class UpdateStaffFinishedEvent extends SingleDataEvent<Long> {
        /**
         * The primitive long is boxed into data and success keeps its default true, so this type
         * has no failure form.
         */
        public UpdateStaffFinishedEvent(long newRowId) {
            super(newRowId);
        }
    }

    public static class CreateEasyTariffFinishedEvent extends SingleDataEvent<PriceDetail> {

        /**
         * isSuccess is unboxed, so null throws; the tariff is stored even when success is false.
         */
        public CreateEasyTariffFinishedEvent(Boolean isSuccess, PriceDetail newTariff) {
            super(newTariff);
            this.success = isSuccess;
        }
    }

    public static class GetApprovedModelsFinishedEvent extends SingleDataEvent<List<NgoModel>> {

        /**
         * success and the model list are set independently of each other.
         */
        public GetApprovedModelsFinishedEvent(boolean success, List<NgoModel> models) {
            super(models);
            this.success = success;
        }
    }


    public static class DeleteProductFinishedEvent extends SingleDataEvent<Long> {

        /**
         * Unboxes isSuccess; the id to delete is boxed into data and kept on failure.
         */
        public DeleteProductFinishedEvent(Boolean isSuccess, long idToDelete) {
            super(idToDelete);
            this.success = isSuccess;
        }
    }

    public static class GetMyRolesAndShopConfigurationFinishedEvent extends SingleDataEvent<RolesAndShopConfiguration> {
        /**
         * Success form: data set and success forced to true.
         */
        public GetMyRolesAndShopConfigurationFinishedEvent(RolesAndShopConfiguration data) {
            super(data);
            this.success = true;
        }

        /**
         * Failure form: no data and success false; choosing this overload is what signals failure.
         */
        public GetMyRolesAndShopConfigurationFinishedEvent() {
            super(null);
            this.success = false;
        }
    }

    public static class GetExportRequestOrdersFinishedEvent extends BaseDataEvent {

        public GetExportRequestOrdersFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    public static class GetPaidOrdersFinishedEvent extends SingleDataEvent<Integer> {
        /**
         * The int row id is boxed into the Integer slot.
         */
        public GetPaidOrdersFinishedEvent(boolean success, int rowId) {
            super(rowId);
            this.success = success;
        }
    }

    public static class GetPaymentRequestOrderFinishedEvent extends BaseDataEvent {
        public GetPaymentRequestOrderFinishedEvent(boolean success) {
            this.success = success;
        }
    }


    public static class SetOrderAsDeliveredFinishedEvent extends SingleDataEvent<Long> {
        /**
         * The row id is kept on both outcomes.
         */
        public SetOrderAsDeliveredFinishedEvent(boolean success, Long rowId) {
            super(rowId);
            this.success = success;
        }
    }

    public static class CreateExportSheetForOrderFinishedEvent extends SingleDataEvent<Long> {
        /**
         * The primitive long is boxed into data.
         */
        public CreateExportSheetForOrderFinishedEvent(boolean success, long rowId) {
            super(rowId);
            this.success = success;
        }
    }

    public static class SetOrderAsPaidFinishedEvent extends SingleDataEvent<Long> {

        /**
         * Unboxes isSuccess, so null throws; data holds the export sheet id.
         */
        public SetOrderAsPaidFinishedEvent(Boolean isSuccess, Long exportSheetId) {
            super(exportSheetId);
            this.success = isSuccess;
        }
    }

    public static class FindRelatedOrdersForSalesmanFinishedEvent extends SingleDataEvent<Integer> {

        /**
         * The int is boxed into the Integer slot.
         */
        public FindRelatedOrdersForSalesmanFinishedEvent(boolean success, int data) {
            super(data);
            this.success = success;
        }
    }

    public static class GetEditionItemBySerialForOrderFinishedEvent
            extends DoubleDataEvent<Long, Long> {

        /**
         * editionId goes to data and itemId to secondData; both are primitive longs boxed here, so
         * neither slot is null.
         */
        public GetEditionItemBySerialForOrderFinishedEvent(boolean success, long editionId, long itemId) {
            super(editionId, itemId);
            this.success = success;
        }
    }

    public static class CreateOrderWithOrderLinesFinishedEvent extends SingleDataEvent<CreateOrderReturnValue> {

        /**
         * success and the return value are set independently.
         */
        public CreateOrderWithOrderLinesFinishedEvent(boolean success, CreateOrderReturnValue data) {
            super(data);
            this.success = success;
        }
    }

    public static class InsertOrUpdateCustomerFinishedEvent extends SingleDataEvent<Long> {
        /**
         * The customer id is boxed into data and kept on failure.
         */
        public InsertOrUpdateCustomerFinishedEvent(boolean success, long interestedCustomerId) {
            super(interestedCustomerId);
            this.success = success;
        }
    }


    /**
     * Not a BaseDataEvent, so it has no success flag; it only carries the customer.
     */
    public static class CancelCustomerInfoEvent {

        public Customer customer;

        public CancelCustomerInfoEvent(Customer customer) {
            this.customer = customer;
        }
    }

    /**
     * Field-free signal.
     */
    public static class SkipCustomerInfoEvent {

    }

    /**
     * Field-free and outside BaseDataEvent.
     */
    public static class GetOrderDetailFinishedEvent {
    }

    /**
     * Plain holder with no success flag, pairing a list position with the edited price.
     */
    public static class EditPriceFinishedEvent {

        public int position;
        public BigDecimal price;

        public EditPriceFinishedEvent(int position, BigDecimal price) {
            this.position = position;
            this.price = price;
        }
    }

    public static class CreateShopWithNewUserFinishedEvent extends BaseDataEvent {

        /**
         * The only constructor here that takes both success and a message, so either outcome can
         * carry text.
         */
        public CreateShopWithNewUserFinishedEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /**
     * Fields use an m prefix, unlike the other events; a receiver reads mPosition and
     * mOptionWithValues.
     */
    public static class EditOptionValueFinishedEvent {

        public int mPosition;
        public ModelOptionWithValues mOptionWithValues;

        public EditOptionValueFinishedEvent(int position, ModelOptionWithValues optionWithValues) {
            this.mPosition = position;
            this.mOptionWithValues = optionWithValues;
        }
    }

    public static class EditEditionOptionsFinishedEvent {

        /**
         * Typed as ArrayList rather than List, so callers must pass that concrete class.
         */
        public ArrayList<ModelOptionWithValues> optionsWithValues;

        public EditEditionOptionsFinishedEvent(ArrayList<ModelOptionWithValues> customOptionWithValues) {
            this.optionsWithValues = customOptionWithValues;
        }
    }

    public static class ResetPasswordFinishedEvent extends BaseDataEvent {
        /**
         * Unboxes the Boolean, so null throws.
         */
        public ResetPasswordFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }
    }

    public static class SendInvoiceEmailFinishedEvent extends BaseDataEvent {
        public SendInvoiceEmailFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }
    }

    /**
     * data holds the whole HTTP response from the Retrofit client; success stays at its default
     * true.
     */
    public static class GetPrintedExportSheetFinishedEvent extends SingleDataEvent<Response> {

        public GetPrintedExportSheetFinishedEvent(Response data) {
            super(data);
        }
    }

    public static class SearchExportSheetsFinishedEvent extends SingleDataEvent<Integer> {

        /**
         * The int is boxed into the Integer slot.
         */
        public SearchExportSheetsFinishedEvent(boolean success, int data) {
            super(data);
            this.success = success;
        }

    }

    public static class ChangePasswordFinishedEvent extends BaseDataEvent {
        public ChangePasswordFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }
    }

    public static class CreateImportSheetWithItemsFinishedEvent extends SingleDataEvent<ImportSheetReturnValue> {
        /**
         * The constructor leaves success at its default true.
         */
        public CreateImportSheetWithItemsFinishedEvent(ImportSheetReturnValue returnValue) {
            super(returnValue);
        }
    }

    public static class RegisterFinishedEvent extends SingleDataEvent<Long> {
        /**
         * Success form: the user id goes into data.
         */
        public RegisterFinishedEvent(Long userId) {

            super(userId);
            this.success = true;
        }

        /**
         * Failure form stores -1 in data and the reason in message, so data is -1 rather than null
         * on failure.
         */
        public RegisterFinishedEvent(String message) {
            super(-1L);
            this.success = false;
            this.message = message;
        }
    }

    public static class LoginFinishedEvent extends BaseDataEvent {
        public String authToken;
        public String userName;

        /**
         * Success form sets both token and user name.
         */
        public LoginFinishedEvent(String authToken, String userName) {
            this.success = true;
            this.authToken = authToken;
            this.userName = userName;
        }

        /**
         * Failure form leaves authToken and userName null.
         */
        public LoginFinishedEvent() {
            this.success = false;
        }
    }

    public static class LogoutFinishedEvent extends BaseDataEvent {
        public LogoutFinishedEvent(Boolean isSuccess) {
            this.success = isSuccess;
        }
    }

    public static class CheckTokenStatusFinishedEvent extends BaseDataEvent {
        public String token;
        public String tokenOwner;

        /**
         * Success form with both token and owner set.
         */
        public CheckTokenStatusFinishedEvent(String token, String owner) {
            this.success = true;
            this.token = token;
            this.tokenOwner = owner;
        }

        /**
         * Passing true here gives a success with null token and tokenOwner, unlike the two-String
         * constructor.
         */
        public CheckTokenStatusFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * Same layout and two constructors as LoginFinishedEvent.
     */
    public static class LoginByInviteTokenFinishedEvent extends BaseDataEvent {
        public String authToken;
        public String userName;

        public LoginByInviteTokenFinishedEvent(String authToken, String userName) {
            this.success = true;
            this.authToken = authToken;
            this.userName = userName;
        }

        public LoginByInviteTokenFinishedEvent() {
            this.success = false;
        }
    }

    public static class UpdateUserFinishedEvent extends BaseDataEvent {

        /**
         * Fixed success; there is no failure form.
         */
        public UpdateUserFinishedEvent() {
            this.success = true;
        }
    }


}
