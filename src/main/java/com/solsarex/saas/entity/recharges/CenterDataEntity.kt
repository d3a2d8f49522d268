/*
 * Combines company data with a list of RechargePackageBean; the nested CompanyData keeps name,
 * phone, certificate status and remaining counts as nullable strings.
 */
package com.solsarex.saas.entity.recharges

class CenterDataEntity {
    var company_data: CompanyData? = null
    var service_data: List<RechargePackageBean>? = null

    class CompanyData {
        var company_name: String? = null
        var phone: String? = null
        var cert_status: String? = null
        var face: String? = null
        var remaining_certification_num: String? = null
        var remaining_sign_num: String? = null
    }
}
