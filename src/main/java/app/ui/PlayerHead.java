/*
 * Builds the player's head badge from the "head" layout. For a logged-in user whose picture name
 * starts with "head", it swaps in the matching image from the "common/" folder.
 */
package app.ui;

import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import a1.PriceFormatter;
import app.user.UserSession;
import app.util.ActorUtils;
import app.util.UiLoader;

/**
 * 玩家头像头节点
 */
public final class PlayerHead extends Group {

    public PlayerHead(UserSession userSession) {
       UiLoader.load(this, "head");
       Image headImage=(Image)findActor("headImage");
       Image headImageBg=(Image)findActor("headImageBg");
       if(userSession.isLoggedIn()) {
    	   SocializeUser user=userSession.user;
    	   if(user!=null && user.getHeadPicFileName()!=null 
    			   && user.getHeadPicFileName().startsWith("head")){
    		   String region = PriceFormatter.concat("common/", user.getHeadPicFileName());
    		   // The layout's own image is kept when no such region is available.
    		   if(ActorUtils.isRegionAvailable(region)){
    			   headImage.setDrawable(ActorUtils.createDrawable(region));
    		   }
    	   }
       }
    }
}
