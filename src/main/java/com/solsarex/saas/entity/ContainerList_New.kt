package com.solsarex.saas.entity

/**
 * loopj result of container_list_new: the agent batches to pick from (data.list).
 */
class ContainerList_New {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: ListData<Container>? = null
}
