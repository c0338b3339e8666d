/*
 * Callbacks for a student row's menu actions, each given the row position.
 */
package com.garreria.tinyclass.ui.adapter.listener;

public interface StudentActionListener {
    void onShowToday(int position);

    void onShowHistory(int position);

    void onRemoveStudent(int position);
}
