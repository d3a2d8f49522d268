package com.solsarex.saas.entity

import com.solsarex.saas.event.Employee

/**
 * 员工 list (employee_index / employee_index_maintainer): one page of employees.
 */
class EmployeeListEntity : ListData<Employee>()
