package com.melrivel.match.livekit.common.iview;



public interface ILiveSkinManager {
    //SKELETON
}
