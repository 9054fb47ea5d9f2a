package com.melrivel.common.entity.match.info;

import java.io.Serializable;

public class MatchCrossMsgBean implements Serializable {
}
