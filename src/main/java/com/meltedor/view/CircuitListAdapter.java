package com.meltedor.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.data.CircuitProblem;
import com.meltedor.thearch.R;

import java.util.ArrayList;
import java.util.List;

public class CircuitListAdapter extends ArrayAdapter<CircuitProblem>{
	
	private int layoutResourceId;   
    private List<CircuitProblem> data = new ArrayList<CircuitProblem>();   
    private Context context;  
    private boolean isCircuit;
    
    private Activity activity;

	public CircuitListAdapter(Activity activity, int layoutResourceId, List<CircuitProblem> data, boolean iscircuit) {
		super(activity, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		this.context = activity.getBaseContext();
		this.activity = activity;
		this.isCircuit = iscircuit;
	}
	
	
	@Override  
    public View getView(int position, View row, ViewGroup parent){  
         View view = row;  
         ViewHolder holder = null;  

         // Only a freshly inflated row builds a ViewHolder, so a recycled row must already carry
         // one as its tag from this method for the cast below to work.
         if(row == null)  
         {  
              LayoutInflater inflater = activity.getLayoutInflater();  
              view = inflater.inflate(layoutResourceId, parent, false);   
              holder = new ViewHolder();  
              holder.completionStatus = (ImageView)view.findViewById(R.id.completed);  
              holder.relativeRating = (ImageView)view.findViewById(R.id.relativeRank);  
              holder.routeNo = (TextView)view.findViewById(R.id.routeNo);  
              view.setTag(holder);  
         }  
         else  
         {  
             holder = (ViewHolder)view.getTag();  
         }  

         CircuitProblem problem = data.get(position);  

         if(isCircuit){
        	 holder.routeNo.setText(problem.getProblemNo());
         } else {
        	 // After ". " and the name comes " F" and the grade when the grade name is exactly
        	 // "F", otherwise a space and the grade, so grade 6 ends the line as " F6" or " 6";
        	 // non-empty model-route info then goes on a second line.
        	 StringBuilder routeText = new StringBuilder(problem.getProblemNo());
        	 routeText.append(". ");
        	 routeText.append(problem.getName());
        	 if("F".equals(problem.getGradeName())){
        		 routeText.append(" F");
        	 } else {
        		 routeText.append(" ");
        	 }
        	 routeText.append(problem.getGrade());
        	 if(problem.getModelRouteInfo()!=null && !problem.getModelRouteInfo().isEmpty()){
        		 routeText.append("\n");
        		 routeText.append(problem.getModelRouteInfo());
        	 }
        	 holder.routeNo.setText(routeText.toString());
         }
         
         if(problem.isDone()){  
             holder.completionStatus.setImageResource(R.drawable.ic_action_sent);  
         } else { 
             holder.completionStatus.setImageResource(R.drawable.ic_action_todo);
         }  
         
         // The match ignores case, and a rating other than high, middle, crux or low sets no icon
         // on this row.
         String relativeRating = problem.getRelativeRating().toLowerCase();
         if("high".equals(relativeRating)){  
             holder.relativeRating.setImageResource(R.drawable.high);  
         } else if("middle".equals(relativeRating)){
        	 holder.relativeRating.setImageResource(R.drawable.mid); 
         } else if("crux".equals(relativeRating)){
        	 holder.relativeRating.setImageResource(R.drawable.crux); 
         } else if("low".equals(relativeRating)){
        	 holder.relativeRating.setImageResource(R.drawable.low);
         }
         
         return view;  
    }  

     /**
      * Caches the three child views found once per inflated row, so a rebind skips findViewById.
      */
     static class ViewHolder  
     {  
         ImageView completionStatus;  
         ImageView relativeRating;  
         TextView routeNo;  
     }  
}
