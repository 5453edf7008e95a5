package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeAccountMainEntity implements Serializable {
    public List<ChangeAccountEntity> users;
    public String nickname;
}
