// Stand-in for Huawei HMS account kit (com.huawei.hms:hwid, not served): the signed-in account and its granted scopes.
package com.huawei.hms.support.account.result;

import java.util.Set;

public class AuthAccount {
    private final Set<String> authorizedScopes;

    public AuthAccount(Set<String> authorizedScopes) {
        this.authorizedScopes = authorizedScopes;
    }

    public Set<String> getAuthorizedScopes() {
        return authorizedScopes;
    }
}
