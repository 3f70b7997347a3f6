/*
 * Keeps a list of daily times of day in an XML file and produces a sorted copy of that list.
 * Entries are read into the schedule list in file order, and orderByTime rebuilds a second list in
 * time order. Saving sorts first, hands the sorted list to MainTimer's updateSchedule, and then
 * writes it back to the file. Both lists live on the single instance, and each reload or sort
 * replaces them with new lists.
 */
package com.jaltelix.taskmanager.timer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PlaySchedule {
	
	/**
	 * Created eagerly when the class loads, so getInstance hands back this same object on every
	 * call.
	 */
	private static final PlaySchedule __instance = new PlaySchedule();
	public static PlaySchedule getInstance(){
		if(__instance == null){
			return new PlaySchedule();
		}
		return __instance;
	}
	/**
	 * Runs Test and then saveToFile, so the fixed sample times end up written to the schedule file
	 * in sorted order.
	 */
	public static void main(String[] args) {
		getInstance().Test();
		getInstance().saveToFile();
	}
	/**
	 * Entries in the order they were read or added; orderByTime reads this list and never changes
	 * it.
	 */
	private LinkedList<TimeUnitBean> __scheduleInformation = null;
	/**
	 * Sorted copy of the entries that orderByTime rebuilds; saveToFile writes from this list, not
	 * from the one above.
	 */
	private LinkedList<TimeUnitBean> __tempOrderSchedule = null;
	/**
	 * Relative path, so it resolves against the process's working directory.
	 */
	private File __scheduleInfoFile = null;
	private PlaySchedule() {
		__scheduleInformation = new LinkedList<TimeUnitBean>();
		__tempOrderSchedule = new LinkedList<TimeUnitBean>();
		__scheduleInfoFile = new File("./system/data/daejeon/schedule.xml");
	}
	
	/**
	 * Re-reads the file on every call, so the returned list is replaced on the next call. It is in
	 * file order, not sorted. It is empty if the file cannot be read or parsed, or has no TimeInfo
	 * elements.
	 */
	public LinkedList<TimeUnitBean> getScheduleList(){
		loadFromFile();
		return __scheduleInformation;
	}
	public void addScheduleInfo() {
	}
	public void removeScheduleInfo() {
	}
	private boolean saveToFile() {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		// Sorting comes first because both MainTimer and the file receive the sorted list.
		// MainTimer is updated even when writing the file later fails.
		orderByTime();
		MainTimer.getInstance().updateSchedule(__tempOrderSchedule);
		try {
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// Root element Time with one TimeInfo child per entry, whose text is the toFormString
			// form, e.g. "3시20분 오후".
			Element timeElement = doc.createElement("Time");
			for (TimeUnitBean timeInfo : __tempOrderSchedule) {
				Element timeInfoElement = doc.createElement("TimeInfo");
				timeInfoElement.setTextContent(timeInfo.toFormString());
				timeElement.appendChild(timeInfoElement);
			}
			doc.appendChild(timeElement);
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
			DOMSource source = new DOMSource(doc);
			// Overwrites any existing file; the stream is closed even when transform throws.
			try (FileOutputStream out = new FileOutputStream(__scheduleInfoFile)) {
				transformer.transform(source, new StreamResult(out));
			}
			return true;
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return false;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}catch (TransformerException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	private boolean loadFromFile() {
		// Starts a fresh list so entries from an earlier load never pile up, even when this load
		// fails.
		__scheduleInformation = new LinkedList<TimeUnitBean>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// the schedule file never needs a DOCTYPE; refusing it blocks external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document =	builder.parse(__scheduleInfoFile);
			Element rootElement = document.getDocumentElement();
			// Finds TimeInfo elements at any depth under the root, in document order.
			NodeList nodeList = rootElement.getElementsByTagName("TimeInfo");			
			if (nodeList.getLength() < 1) {
				return false;
			}
			Element ele;
			String time = "";
			for (int i = 0; i < nodeList.getLength(); i++) {
				ele = (Element) nodeList.item(i);
				time = ele.getTextContent();
				// A text that lacks a 시 or 분 part makes the TimeUnitBean constructor throw, which
				// none of the catches below handle.
				__scheduleInformation.add(new TimeUnitBean(time));
			}
			return true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Insertion sort on the marker, then the hour, then the minute. 오전 and 오후 are the Korean AM
	 * and PM markers, and within one half 12 counts as the earliest hour. An entry whose marker,
	 * hour and minute match one already placed is not added. Example: after 3:20  오후, 3:21 오전
	 * meets 오후 at k=0 and goes in front. Then 7:42 오후 passes 3:21 오전 and has a larger hour than
	 * 3:20 오후, so it is appended at the end.
	 */
	public void orderByTime(){
		__tempOrderSchedule = new LinkedList<TimeUnitBean>();
		
		for(int i = 0; i<__scheduleInformation.size(); i++){
			// The first entry has nothing to compare with, so it seeds the sorted list.
			if(i==0){
				__tempOrderSchedule.add(__scheduleInformation.get(0));
				continue;
			}
			for(int k = 0; k<__tempOrderSchedule.size(); k++){				
				if(__scheduleInformation.get(i).getAmPm().equals("오전") && __tempOrderSchedule.get(k).getAmPm().equals("오후")){
					__tempOrderSchedule.add(k, __scheduleInformation.get(i));
					break;
				} else if(__scheduleInformation.get(i).getAmPm().equals("오후") && __tempOrderSchedule.get(k).getAmPm().equals("오전")){
					// later than the compared entry; keep looking
				}else if(Integer.parseInt(__scheduleInformation.get(i).getHour()) == 12 && Integer.parseInt(__tempOrderSchedule.get(k).getHour()) != 12){
					// Hour 12 starts its half, so it goes ahead of any other hour in the same
					// half.
					__tempOrderSchedule.add(k, __scheduleInformation.get(i));
					break;
				}else if(Integer.parseInt(__scheduleInformation.get(i).getHour()) != 12 && Integer.parseInt(__tempOrderSchedule.get(k).getHour()) == 12){
					// later than the compared entry; keep looking
				}else if(Integer.parseInt(__scheduleInformation.get(i).getHour()) == 12 && Integer.parseInt(__tempOrderSchedule.get(k).getHour()) == 12){					
					if(Integer.parseInt(__scheduleInformation.get(i).getMinute())<Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){//앞서야
						__tempOrderSchedule.add(k, __scheduleInformation.get(i));
						break;
					}else if(Integer.parseInt(__scheduleInformation.get(i).getMinute())>Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){
						// later than the compared entry; keep looking
					}else if(Integer.parseInt(__scheduleInformation.get(i).getMinute())==Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){
						// An equal time is dropped rather than inserted.
						break;
					}
				}else if(Integer.parseInt(__scheduleInformation.get(i).getHour()) < Integer.parseInt(__tempOrderSchedule.get(k).getHour())){
					__tempOrderSchedule.add(k, __scheduleInformation.get(i));
					break;
				}else if(Integer.parseInt(__scheduleInformation.get(i).getHour()) > Integer.parseInt(__tempOrderSchedule.get(k).getHour())){
					// later than the compared entry; keep looking
				}else{
					if(Integer.parseInt(__scheduleInformation.get(i).getMinute()) < Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){
						__tempOrderSchedule.add(k, __scheduleInformation.get(i));
						break;
					}else if(Integer.parseInt(__scheduleInformation.get(i).getMinute()) > Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){
						// later than the compared entry; keep looking
					}else if(Integer.parseInt(__scheduleInformation.get(i).getMinute()) == Integer.parseInt(__tempOrderSchedule.get(k).getMinute())){
						break;
					}
				}	
				
				// Reached the last placed entry without inserting, so this entry is the latest so
				// far. The append grows the list, so the next pass compares the entry with itself,
				// finds equal minutes and breaks out of the loop.
				if(k == __tempOrderSchedule.size()-1){			
					__tempOrderSchedule.addLast(__scheduleInformation.get(i));
				}		
			}
		}
	}
	
	/**
	 * Fills the in-memory list with fixed times, without clearing what is already there. It prints
	 * them in insertion order, sorts them, and prints the sorted copy.
	 */
	public void Test() {
		
		__scheduleInformation.add(new TimeUnitBean("3시20분 오후"));
		__scheduleInformation.add(new TimeUnitBean("3시21분 오전"));
		__scheduleInformation.add(new TimeUnitBean("7시42분 오후"));
		__scheduleInformation.add(new TimeUnitBean("12시33분 오후"));
		__scheduleInformation.add(new TimeUnitBean("7시77분 오후"));
		__scheduleInformation.add(new TimeUnitBean("3시21분 오후"));
		__scheduleInformation.add(new TimeUnitBean("7시42분 오전"));
		__scheduleInformation.add(new TimeUnitBean("8시33분 오전"));
		__scheduleInformation.add(new TimeUnitBean("3시21분 오후"));
		
		for(TimeUnitBean bean : __scheduleInformation ){
			System.out.println(bean.toFormString());
		}
		System.out.println("-----------------------");
		System.out.println("start");
		orderByTime();
		System.out.println("-----------------------");
		for(TimeUnitBean bean : __tempOrderSchedule ){
			System.out.println(bean.toFormString());
		}
		
	}
}
