/*
 * Delivers HomeListModel items with an int total or a no-results signal, plus showSearch and
 * hideSearch hooks.
 */
package Controllers.InterFace;

import Model.HomeListModel;

import java.util.List;

public interface SearchListDataInterFace {

    void offlineData(List<HomeListModel> list_lead, int ordTotal);
    void noSearch();
    void showSearch();
    void hideSearch();
}
