/*
 * Loads, saves and fetches period aliases for the child, class and program portfolios. Reads and
 * fetches pick the portfolio by an int type code: 0 and 176 select child, 1 and 177 class, 2 and
 * 178 program, and any other value child. Saving instead picks by the type string of the first
 * alias. Local copies are kept as JSON strings in UserDataSPHelper.
 */
package com.lg.newbackend.imp;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.bean.student.AliasBean;
import com.lg.newbackend.model.PeriodsAliasModel;
import com.lg.newbackend.support.apisImp.PeriodsApiHelper;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PeriodsAliasModelImp implements PeriodsAliasModel {
    @Override
    public List<AliasBean> getAliasFromLocal(int type) {
        String aliasDate = "";
        TypeToken<List<AliasBean>> typeToken = new TypeToken<List<AliasBean>>() {};

        switch (type) {
            case 0:
            case 176:
                aliasDate = UserDataSPHelper.getChildPortfolioAlias();
                break;
            case 1:
            case 177:
                aliasDate = UserDataSPHelper.getClassPortfolioAlias();
                break;
            case 2:
            case 178:
                aliasDate = UserDataSPHelper.getProgramPortfolioAlias();
                break;
            default:
                aliasDate = UserDataSPHelper.getChildPortfolioAlias();
                break;
        }
        // Any parse failure is printed and becomes a null return rather than an exception.
        try {
            return (ArrayList<AliasBean>) GsonParseUtil.parseBeanFromJson(aliasDate,typeToken);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void saveAliasToLocal(List<AliasBean> results) {
        // A null or empty list saves nothing, so the stored aliases stay as they were.
        if (results!=null&&!results.isEmpty()) {
            String json = GsonParseUtil.getGson().toJson(results);
            // Only the first element's type is checked, so the whole list lands in one bucket. Any
            // type other than "CLASS" or "PROGRAM" goes to the child aliases.
            if ("CLASS".equals(results.get(0).getType())){
                //班级的
                UserDataSPHelper.saveClassPortfolioAlias(json);
            }else
            if ("PROGRAM".equals(results.get(0).getType())){
                //中心的
                UserDataSPHelper.saveProgramPortfolioAlias(json);
            }else{
                //bede等原有的
                UserDataSPHelper.saveChildPortfolioAlias(json);
            }
        }
    }

    @Override
    public Call<List<AliasBean>> getAliasFromNet(int type, NetRequestListener listener) {
        switch (type) {
            case 0:
            case 176:
                return PeriodsApiHelper.getInstance().getChildPeriodsAlias(listener);
            case 1:
            case 177:
                // Class and program aliases share one request, told apart by the boolean: true for
                // class, false for program.
                return PeriodsApiHelper.getInstance().getClassPeriodsAlias(true,listener);
            case 2:
            case 178:
                return PeriodsApiHelper.getInstance().getClassPeriodsAlias(false,listener);
            default:
                return PeriodsApiHelper.getInstance().getChildPeriodsAlias(listener);
        }

    }
}
