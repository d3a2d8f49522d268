/*
 * Converts the JSON body of each successful request into a typed result object and broadcasts it
 * on the default EventBus. The inherited URLSource, a string resource id naming the endpoint,
 * picks both the Gson target type and any request data attached to the result. Every posted object
 * is tagged with that id through setType, because many endpoints share one class
 * (CommonResultEvent or BaseEntity) and subscribers can only tell them apart by the tag.
 * handlerSuccess and handlerFailure override hooks of BaseBusiness. The failure hook posts
 * nothing, and a success for an id with no matching case is dropped silently, so each new endpoint
 * needs its own case here.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.BoxListEntity;
import com.solsarex.saas.entity.CustomInitLogListEntity;
import com.solsarex.saas.entity.CustomListEntity;
import com.solsarex.saas.entity.CustomShopEntity;
import com.solsarex.saas.entity.CustomTypeListEntity;
import com.solsarex.saas.entity.EmployeeListEntity;
import com.solsarex.saas.entity.EmployeePermissionPortEvent;
import com.solsarex.saas.entity.ShopListEntity;
import com.solsarex.saas.entity.SupplierInitLogListEntity;
import com.solsarex.saas.entity.SupplierListEntity;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.BoxDetail;
import com.solsarex.saas.event.CertAddressEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.CustomTypeDetail;
import com.solsarex.saas.event.EmployeeDetail;
import com.solsarex.saas.event.ReturnReason;
import com.solsarex.saas.event.RoleList;
import com.solsarex.saas.event.SendMsgCodeEvent;
import com.solsarex.saas.event.ShopDetail;
import com.solsarex.saas.event.SupplierDetail;
import com.solsarex.saas.event.WarehouseDetail;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class BasicsBusiness extends BaseBusiness {

    /**
     * Builds a handler for a form-style request; the RequestParams passed here are what several
     * cases below copy onto the posted result with setRequestParams.
     */
    public BasicsBusiness(
            int URLSource, RequestParams requestParams, HttpType type) {
        super(URLSource, requestParams, type);
    }

    /**
     * Builds a handler for a request whose body is a JSON string; the employee_save case copies
     * the inherited json field onto its result with setJsonStr.
     */
    public BasicsBusiness(
            int URLSource, String json, HttpType type) {
        super(URLSource, json, type);
    }

    /**
     * Parses response by URLSource, tags the object and posts it; nothing is returned, so callers
     * only ever see the outcome through EventBus subscribers.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers,
            String response) {
        // A fresh Gson with default settings is built for every response, so JSON keys must match
        // the entity field names exactly.
        Gson gson = new Gson();
        // Case labels are R.string resource ids, which are compile-time int constants, so the
        // switch compares ids, never the text of the strings.
        switch (URLSource) {
            case R.string.custom_index:
                // The anonymous TypeToken subclass keeps the generic argument at runtime; with
                // BaseEntity.class alone Gson would fill the payload with its own generic maps
                // instead of CustomListEntity.
                BaseEntity<CustomListEntity> list = gson
                        .fromJson(response, new TypeToken<BaseEntity<CustomListEntity>>() {
                        }.getType());
                // The tag must be set before post, because the default bus can deliver to
                // subscribers on this same thread during the post call.
                list.setType(URLSource);
                // Generic arguments are erased, so every BaseEntity result posted in this switch
                // reaches the same BaseEntity subscribers; they must check the type tag to know
                // which payload class they hold.
                EventBus.getDefault().post(list);
                break;
            case R.string.custom_detail:
                BaseEntity<CustomDetail> detail = gson
                        .fromJson(response, new TypeToken<BaseEntity<CustomDetail>>() {
                        }.getType());
                detail.setType(URLSource);
                EventBus.getDefault().post(detail);
                break;
            case R.string.custom_save:
                // A save response is only a status, so it maps onto the shared CommonResultEvent;
                // here the tag alone separates it from the other CommonResultEvent cases.
                CommonResultEvent save = gson.fromJson(response, CommonResultEvent.class);
                save.setType(URLSource);
                EventBus.getDefault().post(save);
                break;
            case R.string.custom_import:
                // Held as a raw BaseEntity with an Object payload, so whatever data the import
                // returns arrives as Gson's default maps, lists, strings or numbers.
                BaseEntity objectResult = gson
                        .fromJson(response, new TypeToken<BaseEntity<Object>>() {
                        }.getType());
                objectResult.setType(URLSource);
                EventBus.getDefault().post(objectResult);
                break;
            case R.string.custom_init_list:
                BaseEntity<CustomInitLogListEntity> customInitLogList = gson
                        .fromJson(response, new TypeToken<BaseEntity<CustomInitLogListEntity>>() {
                        }.getType());
                customInitLogList.setType(URLSource);
                EventBus.getDefault().post(customInitLogList);
                break;
            case R.string.custom_shop_index:
                // This endpoint's JSON maps directly onto CustomShopEntity, which carries its own
                // type tag rather than being wrapped in BaseEntity.
                CustomShopEntity customShopEntity = gson.fromJson(response, CustomShopEntity.class);
                customShopEntity.setType(URLSource);
                EventBus.getDefault().post(customShopEntity);
                break;
            case R.string.custom_type_index:
                BaseEntity<CustomTypeListEntity> customTypeList = gson
                        .fromJson(response, new TypeToken<BaseEntity<CustomTypeListEntity>>() {
                        }.getType());
                customTypeList.setType(URLSource);
                EventBus.getDefault().post(customTypeList);
                break;
            case R.string.custom_type_detail:
                BaseEntity<CustomTypeDetail> customerDetailTypeList = gson
                        .fromJson(response, new TypeToken<BaseEntity<CustomTypeDetail>>() {
                        }.getType());
                customerDetailTypeList.setType(URLSource);
                EventBus.getDefault().post(customerDetailTypeList);
                break;
            case R.string.custom_type_delete:
                CommonResultEvent customerTypeDeleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                customerTypeDeleteResult.setType(URLSource);
                // Attaching the sent RequestParams lets the subscriber read back the parameters
                // this delete was requested with, since the parsed status itself does not carry
                // them.
                customerTypeDeleteResult.setRequestParams(requestParams);
                EventBus.getDefault().post(customerTypeDeleteResult);
                break;
            case R.string.custom_type_save:
                CommonResultEvent customerTypeSaveResult = gson
                        .fromJson(response, CommonResultEvent.class);
                customerTypeSaveResult.setType(URLSource);
                customerTypeSaveResult.setRequestParams(requestParams);
                EventBus.getDefault().post(customerTypeSaveResult);
                break;

            case R.string.employee_block:
                CommonResultEvent employeeBlock = gson
                        .fromJson(response, CommonResultEvent.class);
                employeeBlock.setType(URLSource);
                // The block result also carries the sent parameters, so the subscriber can see
                // which request this status answers.
                employeeBlock.setRequestParams(requestParams);
                EventBus.getDefault().post(employeeBlock);
                break;
            // Both employee list endpoints share one parse; each keeps its own id through setType,
            // so a subscriber can tell the two lists apart.
            case R.string.employee_index:
            case R.string.employee_index_maintainer:
                // Declared raw, but the TypeToken still makes Gson build an EmployeeListEntity
                // payload.
                BaseEntity employeeListEntity = gson
                        .fromJson(response, new TypeToken<BaseEntity<EmployeeListEntity>>() {
                        }.getType());
                employeeListEntity.setType(URLSource);
                EventBus.getDefault().post(employeeListEntity);
                break;
            case R.string.employee_save:
                CommonResultEvent employeesaveResult = gson
                        .fromJson(response, CommonResultEvent.class);
                employeesaveResult.setType(URLSource);
                // Only this case copies the JSON request body rather than requestParams, so the
                // subscriber sees the exact body the save was sent with.
                employeesaveResult.setJsonStr(json);
                EventBus.getDefault().post(employeesaveResult);
                break;
            case R.string.employee_delete:
                CommonResultEvent employeeDeleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                employeeDeleteResult.setType(URLSource);
                employeeDeleteResult.setRequestParams(requestParams);
                EventBus.getDefault().post(employeeDeleteResult);
                break;

            case R.string.employee_client_list:
                // Parsed straight into EmployeePermissionPortEvent rather than a BaseEntity
                // wrapper, so subscribers for that class receive it directly.
                EmployeePermissionPortEvent employeePermissionPortEvent = gson
                        .fromJson(response, EmployeePermissionPortEvent.class);
                employeePermissionPortEvent.setType(URLSource);
                EventBus.getDefault().post(employeePermissionPortEvent);
                break;
            case R.string.custom_block:
                CommonResultEvent customBlock = gson
                        .fromJson(response, CommonResultEvent.class);
                customBlock.setType(URLSource);
                customBlock.setRequestParams(requestParams);
                // Same pattern as the other block cases: status plus tag plus the sent parameters.
                EventBus.getDefault().post(customBlock);
                break;
            case R.string.custom_edit_save:
                CommonResultEvent customEditSave = gson
                        .fromJson(response, CommonResultEvent.class);
                customEditSave.setType(URLSource);
                // No request parameters are attached here, so the subscriber gets only the status
                // and the tag.
                EventBus.getDefault().post(customEditSave);
                break;
            case R.string.shop_index:
                BaseEntity<ShopListEntity> shopIndex = gson
                        .fromJson(response, new TypeToken<BaseEntity<ShopListEntity>>() {
                        }.getType());
                shopIndex.setType(URLSource);
                // Unlike the other list cases, this list result also carries the request
                // parameters, letting a subscriber match the returned shops to the parameters they
                // were requested with.
                shopIndex.setRequestParams(requestParams);
                EventBus.getDefault().post(shopIndex);
                break;
            case R.string.shop_save:
                CommonResultEvent shopSave = gson
                        .fromJson(response, CommonResultEvent.class);
                shopSave.setType(URLSource);
                shopSave.setRequestParams(requestParams);
                EventBus.getDefault().post(shopSave);
                break;
            case R.string.shop_delete:
                CommonResultEvent shopDelete = gson
                        .fromJson(response, CommonResultEvent.class);
                shopDelete.setType(URLSource);
                shopDelete.setRequestParams(requestParams);
                EventBus.getDefault().post(shopDelete);
                break;
            case R.string.shop_detail:
                BaseEntity<ShopDetail> shopDetail = gson
                        .fromJson(response, new TypeToken<BaseEntity<ShopDetail>>() {
                        }.getType());
                // The detail result carries only the tag, not the request parameters.
                shopDetail.setType(URLSource);
                EventBus.getDefault().post(shopDetail);
                break;
            case R.string.custom_delete:
                CommonResultEvent customerDeleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                customerDeleteResult.setType(URLSource);
                customerDeleteResult.setRequestParams(requestParams);
                EventBus.getDefault().post(customerDeleteResult);
                break;
            // Like custom_edit_save, this status is posted with its tag and no request parameters.
            case R.string.custom_set_maintainer:
                CommonResultEvent customSetMaintainer = gson
                        .fromJson(response, CommonResultEvent.class);
                customSetMaintainer.setType(URLSource);
                EventBus.getDefault().post(customSetMaintainer);
                break;
            case R.string.custom_type_block:
                CommonResultEvent customTypeBlock = gson
                        .fromJson(response, CommonResultEvent.class);
                customTypeBlock.setType(URLSource);
                EventBus.getDefault().post(customTypeBlock);
                break;
            case R.string.metarial_index:
                BaseEntity<BoxListEntity> boxIndex = gson
                        .fromJson(response, new TypeToken<BaseEntity<BoxListEntity>>() {
                        }.getType());
                // Box list and detail below follow the same BaseEntity-with-TypeToken pattern as
                // the customer cases.
                boxIndex.setType(URLSource);
                EventBus.getDefault().post(boxIndex);
                break;
            case R.string.metarial_detail:
                BaseEntity<BoxDetail> boxDetail = gson
                        .fromJson(response, new TypeToken<BaseEntity<BoxDetail>>() {
                        }.getType());
                boxDetail.setType(URLSource);
                EventBus.getDefault().post(boxDetail);
                break;
            case R.string.metarial_save:
                CommonResultEvent boxSave = gson
                        .fromJson(response, CommonResultEvent.class);
                boxSave.setType(URLSource);
                // The sent parameters travel with the save status, as with the shop and warehouse
                // saves.
                boxSave.setRequestParams(requestParams);
                EventBus.getDefault().post(boxSave);
                break;
            case R.string.metarial_delete:
            // Delete and block share one branch; both post a CommonResultEvent with the sent
            // parameters, and the id from setType says which action ran.
            case R.string.metarial_block:
                CommonResultEvent boxDelete = gson
                        .fromJson(response, CommonResultEvent.class);
                boxDelete.setType(URLSource);
                boxDelete.setRequestParams(requestParams);
                EventBus.getDefault().post(boxDelete);
                break;
            case R.string.userRole_index:
                // Role list payload is parsed as RoleList inside the shared BaseEntity wrapper.
                BaseEntity<RoleList> roleList = gson
                        .fromJson(response, new TypeToken<BaseEntity<RoleList>>() {
                        }.getType());
                roleList.setType(URLSource);
                EventBus.getDefault().post(roleList);
                break;
            case R.string.userRole_create:
                CommonResultEvent createResult = gson
                        .fromJson(response, CommonResultEvent.class);
                // Role create and delete results are tagged but carry no request parameters.
                createResult.setType(URLSource);
                EventBus.getDefault().post(createResult);
                break;
            case R.string.userRole_delete:
                CommonResultEvent deleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                deleteResult.setType(URLSource);
                EventBus.getDefault().post(deleteResult);
                break;
            case R.string.custom_change_custom_phone:
                // Each of the two phone-change endpoints parses into its own event class,
                // CertAddressEvent here and SendMsgCodeEvent below, instead of BaseEntity.
                CertAddressEvent event = gson.fromJson(response, CertAddressEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            case R.string.custom_change_custom_phone_check:
                SendMsgCodeEvent sendMsgCodeEvent = gson.fromJson(response, SendMsgCodeEvent.class);
                sendMsgCodeEvent.setType(URLSource);
                EventBus.getDefault().post(sendMsgCodeEvent);
                break;
            case R.string.return_reason:
                // The TypeToken nests List<ReturnReason> inside BaseEntity, so the payload is read
                // as a JSON array and each element becomes a ReturnReason.
                BaseEntity<List<ReturnReason>> returnReasonList = gson
                        .fromJson(response, new TypeToken<BaseEntity<List<ReturnReason>>>() {
                        }.getType());
                returnReasonList.setType(URLSource);
                EventBus.getDefault().post(returnReasonList);
                break;
            case R.string.employee_detail:
                BaseEntity<EmployeeDetail> employeeDetail = gson
                        .fromJson(response, new TypeToken<BaseEntity<EmployeeDetail>>() {
                        }.getType());
                employeeDetail.setType(URLSource);
                EventBus.getDefault().post(employeeDetail);
                break;

            case R.string.supplier_index:
                // Supplier list, detail and save below all use BaseEntity wrappers typed through
                // TypeToken.
                BaseEntity<SupplierListEntity> supplierList = gson
                        .fromJson(response, new TypeToken<BaseEntity<SupplierListEntity>>() {
                        }.getType());
                supplierList.setType(URLSource);
                EventBus.getDefault().post(supplierList);
                break;

            case R.string.supplier_detail:
                BaseEntity<SupplierDetail> supplierDetail = gson
                        .fromJson(response, new TypeToken<BaseEntity<SupplierDetail>>() {
                        }.getType());
                supplierDetail.setType(URLSource);
                EventBus.getDefault().post(supplierDetail);
                break;

            case R.string.supplier_save:
                // Unlike the other save cases, supplier save is parsed as
                // BaseEntity<SupplierDetail>, so the subscriber receives a SupplierDetail payload
                // along with the status fields of the wrapper.
                BaseEntity<SupplierDetail> supplierSaveResult = gson
                        .fromJson(response, new TypeToken<BaseEntity<SupplierDetail>>() {
                        }.getType());
                supplierSaveResult.setType(URLSource);
                EventBus.getDefault().post(supplierSaveResult);
                break;

            case R.string.supplier_delete:
                // Supplier delete and block results carry only the tag, no request parameters.
                CommonResultEvent supplierDeleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                supplierDeleteResult.setType(URLSource);
                EventBus.getDefault().post(supplierDeleteResult);
                break;

            case R.string.supplier_block:
                CommonResultEvent supplierBlockResult = gson
                        .fromJson(response, CommonResultEvent.class);
                supplierBlockResult.setType(URLSource);
                EventBus.getDefault().post(supplierBlockResult);
                break;

            case R.string.warehouse_index:
                // This variable is declared in this case and reused by the next one; a switch
                // block is one scope, so moving or renaming this declaration breaks the next case.
                BaseEntity<WarehouseListEntity> warehouseListResult = gson
                        .fromJson(response, new TypeToken<BaseEntity<WarehouseListEntity>>() {
                        }.getType());
                warehouseListResult.setType(URLSource);
                EventBus.getDefault().post(warehouseListResult);
                break;

            case R.string.warehouse_of_product_index:
                // Reuses the variable declared in the case above; it is assigned here before use,
                // which Java requires because the earlier declaration's value is not carried
                // across cases.
                warehouseListResult = gson
                        .fromJson(response, new TypeToken<BaseEntity<WarehouseListEntity>>(){}.getType());
                warehouseListResult.setType(URLSource);
                EventBus.getDefault().post(warehouseListResult);
                break;

            case R.string.warehouse_detail:
                BaseEntity<WarehouseDetail> warehouseDetailResult = gson
                        .fromJson(response, new TypeToken<BaseEntity<WarehouseDetail>>(){}.getType());
                warehouseDetailResult.setType(URLSource);
                EventBus.getDefault().post(warehouseDetailResult);
                break;

            case R.string.warehouse_save:
                CommonResultEvent warehouseSaveResult = gson
                        .fromJson(response, CommonResultEvent.class);
                warehouseSaveResult.setType(URLSource);
                // Warehouse save, block and delete all attach the sent parameters along with the
                // tag.
                warehouseSaveResult.setRequestParams(requestParams);
                EventBus.getDefault().post(warehouseSaveResult);
                break;

            case R.string.warehouse_block:
                CommonResultEvent warehouseBlockResult = gson
                        .fromJson(response, CommonResultEvent.class);
                warehouseBlockResult.setType(URLSource);
                warehouseBlockResult.setRequestParams(requestParams);
                EventBus.getDefault().post(warehouseBlockResult);
                break;

            case R.string.warehouse_delete:
                CommonResultEvent warehouseDeleteResult = gson
                        .fromJson(response, CommonResultEvent.class);
                warehouseDeleteResult.setType(URLSource);
                warehouseDeleteResult.setRequestParams(requestParams);
                EventBus.getDefault().post(warehouseDeleteResult);
                break;

            case R.string.supplier_init_list:
                // Last mapped endpoint; any id not listed above falls out of the switch and posts
                // nothing.
                BaseEntity<SupplierInitLogListEntity> supplierInitList = gson
                        .fromJson(response, new TypeToken<BaseEntity<SupplierInitLogListEntity>>() {}.getType());
                supplierInitList.setType(URLSource);
                EventBus.getDefault().post(supplierInitList);
                break;
        }
    }

    /**
     * Posts nothing on failure, so subscribers waiting for any of the results above receive no
     * event when a request fails.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers,
            String response, Throwable throwable) {

    }

}
