/*
 * Shows teaching plan topics in a list, one row per TeachingPlan, and for each bound row asks the
 * server whether study videos exist for that topic. The button that opens
 * StudentStudyResourcesActivity becomes visible only when the server returns a true status and the
 * row is not a sub-topic. The adapter keeps its own copy of the plans and the PeriodID it was
 * created with. PeriodID goes into both the lookup URL and the Intent the button starts.
 */
package in.ac.solnotix.std.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.util.ArrayList;

import org.json.JSONObject;

class TeachingPlanAdapter extends BaseAdapter {

    /**
     * Filled by the constructor with the caller's items, so later changes to the caller's list do
     * not reach this adapter.
     */
    private ArrayList<TeachingPlan> teachingPlans = new ArrayList<>();
    private Context context;
    private String PeriodID;

    TeachingPlanAdapter(Context context, ArrayList<TeachingPlan> teachingPlans,String PeriodID) {
        this.teachingPlans.addAll(teachingPlans);
        this.context = context;
        this.PeriodID=PeriodID;
    }

    @Override
    public int getCount() {
        return this.teachingPlans.size();
    }

    @Override
    public TeachingPlan getItem(int i) {
        return teachingPlans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final TeachingPlan teachingPlan = teachingPlans.get(i);
        ViewHolder holder;

        // Inflates the layout once per new row and caches its views; recycled rows reuse the
        // cached holder.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.std_attendance_teaching_plan, viewGroup, false);
            holder.textViewTopicName = view.findViewById(R.id.textViewTopicName);
            holder.textViewSyllabus = view.findViewById(R.id.textViewSyllabus);
            holder.textViewPlan = view.findViewById(R.id.textViewPlan);
            holder.textViewActual = view.findViewById(R.id.textViewActual);
            holder.textViewStatus = view.findViewById(R.id.textViewStatus);
            holder.textViewDate = view.findViewById(R.id.textViewDate);
            holder.textViewRevised = view.findViewById(R.id.textViewRevised);
            holder.btnPlayLectireVideo = view.findViewById(R.id.btnPlayLectireVideo);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }




        // Sub-topics get a differently worded label, with two spaces after the colon.
        if (teachingPlan.isSubTopic()) {
            holder.textViewTopicName.setText(String.format("Sub Topic Name :  %s", teachingPlan.getTopicName()));
        } else {
            holder.textViewTopicName.setText(String.format("Topic Name : %s", teachingPlan.getTopicName()));
        }

        holder.textViewSyllabus.setText(String.format("Syllabus : %s", teachingPlan.getSyllabus()));
        holder.textViewPlan.setText(String.format("Plan : %s", teachingPlan.getPlan()));
        holder.textViewActual.setText(String.format("Actual : %s", teachingPlan.getActual()));
        holder.textViewStatus.setText(String.format("Status\n%s", teachingPlan.getStatus()));
        holder.textViewDate.setText(String.format("Date\n%s", teachingPlan.getDate()));
        holder.textViewRevised.setText(String.format("Revised On\n%s", teachingPlan.getRevisedOn()));
        // The tag records which plan the button belongs to right now; the server callback compares
        // against it before touching the button.
        holder.btnPlayLectireVideo.setTag(teachingPlan);

        //Web Service
        new AsyncRequest((response, statusCode) -> {
            // Every bind, including rebinding a row after scrolling, sends a new request; with
            // TopicID T and PeriodID P the URL is
            // SelectVideo?TopicID=T&Category=&FileType=&Type=&PeriodID=P. A recycled row may show
            // another plan before the answer arrives, so this identity check drops stale answers.
            if (holder.btnPlayLectireVideo.getTag() != teachingPlan) {
                return;
            }
            try {
                JSONObject jsonObject=new JSONObject(response);
                // A true status shows the button only for topics that are not sub-topics; a false
                // status hides it.
                if(jsonObject.getBoolean("status"))
                {
                    holder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
                    if(teachingPlan.isSubTopic())
                   {
                        holder.btnPlayLectireVideo.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.btnPlayLectireVideo.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    holder.btnPlayLectireVideo.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                // A response that cannot be parsed picks a message by its text, and in every case
                // the button ends up hidden.
                if(response.contains("{\"Message\":\"Data not found !\"}"))
                {
                    Toast.makeText(context,"Data not found",Toast.LENGTH_LONG).show();
                }
                else if(response.contains("server.example"))
                {
                    Toast.makeText(context,"Server Connection Lost.Please try again",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
                holder.btnPlayLectireVideo.setVisibility(View.GONE);
            }


        },context,
                "Get",
                null,
                null,
                2).execute("SelectVideo?TopicID="+teachingPlan.getDailyTopicID()+"&Category=&FileType=&Type=&PeriodID="+PeriodID);

      // The click handler is replaced on every bind, so it opens resources for the plan now shown,
      // passing PeriodID, TopicID, CrsSubjectCode and TopicName as extras.
      holder.btnPlayLectireVideo.setOnClickListener(view1 -> {
          Intent intent = new Intent(context, StudentStudyResourcesActivity.class);
          intent.putExtra("PeriodID",PeriodID);
          intent.putExtra("TopicID",teachingPlan.getDailyTopicID());
          intent.putExtra("CrsSubjectCode",teachingPlan.getCrsSubjAllotCode());
          intent.putExtra("TopicName",teachingPlan.getTopicName());
          context.startActivity(intent);
      });


        return view;
    }

    /**
     * Caches a row's views so binds after the first skip findViewById.
     */
    static class ViewHolder {
        TextView textViewTopicName;
        TextView textViewSyllabus;
        TextView textViewPlan;
        TextView textViewActual;
        TextView textViewStatus;
        TextView textViewDate;
        TextView textViewRevised;
        Button btnPlayLectireVideo;
    }
}
