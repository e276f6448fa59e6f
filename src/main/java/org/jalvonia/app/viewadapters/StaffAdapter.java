/*
 * Adapts a list of Staff records into list rows, using one inflated listview_row_staff layout per
 * row. Each row's child views are cached in a ViewHolder stored in the view's tag. Callers set the
 * public staffs field directly; it starts null, and getCount then reports zero rows. For each row,
 * getView wraps the Staff in a StaffDetail and reads its user for avatar, name and phone. It then
 * joins the role names from the role links and marks the online indicator and the last row as
 * selected.
 */
package org.jalvonia.app.viewadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.Role;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffRoleLink;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;

public class StaffAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Assigned from outside and never copied, so the adapter always reads whatever list the caller
     * last stored here.
     */
    public List<Staff> staffs;

    public StaffAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);

        staffs = null;
    }

    @Override
    public int getCount() {
        return staffs == null ? 0 : staffs.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a position below getCount; while staffs is null there is no such
        // position.
        return staffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are staff ids, not positions.
        return staffs.get(position).getStaffId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout once and caches its child views in a holder. A recycled
        // row reuses that holder, so findViewById runs only when a row is first created.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.listview_row_staff, parent, false);

            holder.groupView = (LinearLayout) convertView.findViewById(R.id.llGroupView);
            holder.onlineStatus = (ImageView) convertView.findViewById(R.id.ivOnlineStatus);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.roleText = (TextView) convertView.findViewById(R.id.txtRole);
            holder.usernameText = (TextView) convertView.findViewById(R.id.txtUsername);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the final row is selected, e.g. with 5 staff only position 4; every other row,
        // recycled ones included, is explicitly cleared.
        holder.groupView.setSelected(position == getCount() - 1);

        StaffDetail detail = new StaffDetail((Staff) getItem(position));

        User user = detail.getGlobalUser();
        // With no user, the row's views are not touched and keep whatever was bound to them
        // before.
        if (user != null) {

            ImageUtils.getInstance().displayStaffImage(user.getImageUrl(), holder.avatar);
            holder.nameText.setText(user.getName());
            holder.usernameText.setText(user.getPhoneNumber());

            //get role list
            String roleText;
            List<StaffRoleLink> roleLinks = detail.getStaffRoleLinkList();
            // Role names are joined in link order, e.g. two links give "A, B". If the first link
            // has no role, the text stays empty; a later link with no role is left out.
            if ((roleLinks != null) && (roleLinks.size() != 0)) {
                StringBuilder sb = new StringBuilder();
                Role firstRole = roleLinks.get(0).getRole();
                if (firstRole != null) {
                    sb.append(Utils.mapAdminRole( firstRole.getName()));
                    for (int j = 1; j < roleLinks.size(); j++) {
                        Role role = roleLinks.get(j).getRole();
                        if (role != null) {
                            sb.append(", ");
                            sb.append(Utils.mapAdminRole(role.getName()));
                        }
                    }
                }
                roleText = sb.toString();
            } else {
                // Null and empty link lists both show this fixed text.
                roleText = "No role";
            }

            holder.roleText.setText(roleText);
            // Selected only when the status equals the exact, case-sensitive string online.
            holder.onlineStatus.setSelected(user.getConnectionStatus().equals("online"));
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout groupView;
        ImageView onlineStatus;
        ImageView avatar;
        TextView nameText;
        TextView roleText;
        TextView usernameText;
    }
}
