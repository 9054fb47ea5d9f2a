package com.melrivel.common.entity.group;

import java.io.Serializable;

public class GroupMessageBean implements Serializable {
}
