/*
 * Subclassing TypeToken keeps the generic type CommonBean<ContractBean>, so getType() gives Gson
 * the full type it needs to parse a contract response.
 */
package com.ralvetix.education.ue.fragment;

import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.ContractBean;

class ContractTypeToken extends TypeToken<CommonBean<ContractBean>> {
    final ContractListFragment fragment;

    ContractTypeToken(ContractListFragment fragment) {
        this.fragment = fragment;
    }
}
